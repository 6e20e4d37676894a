package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The silent OTA's transfer clock, kept across runs so a resumed transfer adds to the time already
 * spent: the time spent so far and when the transfer started.
 */
public final class DbManager {

    private static final String FILE = "silent_ota";
    private static final String KEY_TRANS_TIME = "trans_time";
    private static final String KEY_TRANS_START_TIME = "trans_start_time";

    private DbManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getTransTime(Context context) {
        return prefs(context).getLong(KEY_TRANS_TIME, 0L);
    }

    public static void setTransTime(Context context, long millis) {
        prefs(context).edit().putLong(KEY_TRANS_TIME, millis).apply();
    }

    public static void setTransStartTime(Context context, long millis) {
        prefs(context).edit().putLong(KEY_TRANS_START_TIME, millis).apply();
    }
}
