/* Stand-in for the Snowboy hotword detector (ai.kitt.snowboy, a JNI library, not served): keeps the model paths and
 * settings; without the native detector it never detects a hotword (RunDetection answers 0 for sound, -2 for
 * silence). */
package ai.kitt.snowboy;

public class SnowboyDetect {
    private final String resourcePath;
    private final String modelPath;
    private String sensitivity = "";
    private String highSensitivity = "";
    private float audioGain = 1.0f;
    private boolean applyFrontend;
    private boolean deleted;

    public SnowboyDetect(String resourcePath, String modelPath) {
        this.resourcePath = resourcePath;
        this.modelPath = modelPath;
    }

    public void SetSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void SetHighSensitivity(String highSensitivity) {
        this.highSensitivity = highSensitivity;
    }

    public void SetAudioGain(float audioGain) {
        this.audioGain = audioGain;
    }

    public void ApplyFrontend(boolean applyFrontend) {
        this.applyFrontend = applyFrontend;
    }

    /** -2 for silence, 0 for sound without a hotword (a hotword would be its index, 1 and up). */
    public int RunDetection(short[] data, int length) {
        if (deleted) {
            return -1;
        }
        for (int i = 0; i < length && i < data.length; i++) {
            if (data[i] != 0) {
                return 0;
            }
        }
        return -2;
    }

    public void delete() {
        deleted = true;
    }
}
