/* Stand-in for the app's audio capture callback capture.AudioCaptureCallback (package absent from the first commit):
 * told each frame of the call's captured microphone audio (the source's name, the frame's bytes and its sample info),
 * as StreamController.setAudioCaptureCallback installs it for the hot-word detection. */
package capture;

import com.obvovik.open.audio.RtcAudioSampleInfo;

public interface AudioCaptureCallback {
    void onAudioCaptured(String name, byte[] frame, RtcAudioSampleInfo info);
}
