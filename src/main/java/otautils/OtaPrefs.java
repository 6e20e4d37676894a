package otautils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * OTA preferences: the firmware version last reported after an OTA and the time the running OTA started, in the app's
 * preferences.
 */
public final class OtaPrefs {
    private static final String FILE = "dma_ota";
    private static final String KEY_VERSION = "saved_version";
    private static final String KEY_START = "start_time";

    private OtaPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getSavedVersion(Context context) {
        return prefs(context).getString(KEY_VERSION, "");
    }

    public static void saveVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_VERSION, version).apply();
    }

    public static void saveStartTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_START, time).apply();
    }

    /** 0 when no OTA start was recorded. */
    public static long getStartTime(Context context) {
        return prefs(context).getLong(KEY_START, 0L);
    }
}
