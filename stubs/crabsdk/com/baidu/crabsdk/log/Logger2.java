/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.log;

import android.util.Log;

/** The SDK's own log. */
public class Logger2 {
    private static final String TAG = "CRAB";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, String.valueOf(msg), t);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void exception(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void fatal(String msg) {
        Log.wtf(TAG, String.valueOf(msg));
    }
}
