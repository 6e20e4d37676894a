/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.utils;

import android.util.Log;

public class LogUtil {
    private static int level = Log.INFO;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
