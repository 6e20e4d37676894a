package audio;

/**
 * Debug switches of the device audio path, set from the debug screen for the running process only.
 */
public final class AudioConfig {

    /**
     * Whether the device's audio data is taken as MP3; off until switched on in the debug screen.
     */
    public static boolean mp3Enabled = false;

    private AudioConfig() {
    }
}
