package com.obvovik.media.audio;

import com.obvovik.open.audio.RtcAudioRenderer;

/**
 * A renderer whose playback is tied to capture (e.g. one echo-cancelling session for both): the
 * module stops and restarts it around capture starts and stops.
 */
interface CaptureLinkedRenderer extends RtcAudioRenderer {
}
