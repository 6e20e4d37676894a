/* Stand-in for the app's "go home and see" auto-start setting settings.AutoHomeSeeSetting (package absent from
 * the first commit): when the home watch starts by itself, 0 always, 1 on Wi-Fi only, 2 never. No screen of
 * the tree sets it, so it keeps its default, 0. */
package settings;

public final class AutoHomeSeeSetting {
    public static final int MODE_ALWAYS = 0;
    public static final int MODE_WIFI = 1;
    public static final int MODE_OFF = 2;

    public static int autoMode = MODE_ALWAYS;

    private AutoHomeSeeSetting() {
    }
}
