package com.obvovik.media.audio;

/**
 * A capturer that records through its own AudioRecord session, so the module can match system
 * recording callbacks to it.
 */
interface OtaCallback {
    int getAudioSessionId();
}
