/* Stand-in for the video-call SDK's logging library (android.log): static log calls, written to
 * android.util.Log and, once set, to the SDK log sink. */
package android.log;

import android.util.Log;

public final class L {
    private static final String TAG = "vulture";
    private static ISdkLog logImpl;

    private L() {
    }

    public static void setLogImpl(ISdkLog impl) {
        logImpl = impl;
    }

    private static void sink(LogLevel level, String msg) {
        if (logImpl != null) {
            logImpl.log(level, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        sink(LogLevel.LogLevel_Debug, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        sink(LogLevel.LogLevel_Info, msg);
    }

    public static void i(String msg, Throwable t) {
        Log.i(TAG, String.valueOf(msg), t);
        sink(LogLevel.LogLevel_Info, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        sink(LogLevel.LogLevel_Warn, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, String.valueOf(msg), t);
        sink(LogLevel.LogLevel_Warn, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        sink(LogLevel.LogLevel_Error, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        sink(LogLevel.LogLevel_Error, msg + " " + t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        sink(LogLevel.LogLevel_Error, msg + " " + t);
    }
}
