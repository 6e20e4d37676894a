package settings;

/**
 * The "go home and see" auto-start setting: when the home watch starts by itself, 0 always, 1 on Wi-Fi only, 2 never.
 * No screen sets it, so it keeps its default, 0.
 */
public final class AutoHomeSeeSetting {
    public static final int MODE_ALWAYS = 0;
    public static final int MODE_WIFI = 1;
    public static final int MODE_OFF = 2;

    public static int autoMode = MODE_ALWAYS;

    private AutoHomeSeeSetting() {
    }
}
