package capture;

import com.obvovik.open.audio.RtcAudioSampleInfo;

/**
 * Told each frame of the call's captured microphone audio (the source's name, the frame's bytes and its sample info),
 * as StreamController.setAudioCaptureCallback installs it for the hot-word detection.
 */
public interface AudioCaptureCallback {
    void onAudioCaptured(String name, byte[] frame, RtcAudioSampleInfo info);
}
