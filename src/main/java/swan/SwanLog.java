package swan;

import android.util.Log;

/**
 * The mini-program side's log: lines go to android.util.Log under the caller's tag.
 */
public final class SwanLog {

    private SwanLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
