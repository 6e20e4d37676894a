package com.baidu.evnonex.common;

import android.util.Log;

/**
 * Log facade of the device-link SDK. Off until setEnable(true); a sink set with setLogger gets
 * every enabled line, otherwise lines go to android.util.Log.
 */
public class Logger {

    /** Receives the SDK's log lines, tag and message. */
    public interface ILogger {
        void log(String tag, String message);
    }

    private static volatile boolean enable = false;
    private static volatile ILogger logger;

    public static void setEnable(boolean enable) {
        Logger.enable = enable;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static void setLogger(ILogger logger) {
        Logger.logger = logger;
    }

    public static void d(String tag, String msg) {
        if (!enable) return;
        if (logger != null) logger.log(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (!enable) return;
        if (logger != null) logger.log(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (!enable) return;
        if (logger != null) logger.log(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (!enable) return;
        if (logger != null) logger.log(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    private static final String DEFAULT_TAG = "evnonex";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, msg + (t == null ? "" : " : " + Log.getStackTraceString(t)));
    }
}
