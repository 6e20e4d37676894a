package com.baidu.nadcore.player.utils;

import android.util.Log;

import com.baidu.nadcore.export.IVideoLogger;

/**
 * The player's log: writes through the logger IVideoLogger.Impl provides, made once.
 */
public final class BdVideoLog {

    private static final String TAG = "BdVideoLog";

    private static volatile VideoLog sLog;

    private BdVideoLog() {
    }

    private static VideoLog log() {
        if (sLog == null) {
            synchronized (BdVideoLog.class) {
                if (sLog == null) {
                    IVideoLogger logger = IVideoLogger.Impl.get();
                    sLog = (logger != null ? logger : IVideoLogger.EMPTY).create();
                }
            }
        }
        return sLog;
    }

    public static void d(String tag, String msg) {
        log().d(tag, msg);
    }

    public static void i(String msg) {
        log().i(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        log().w(TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        log().e(TAG, msg, tr);
    }

    /**
     * The logger used when no other is registered: android.util.Log.
     */
    public static class DefaultVideoLog implements VideoLog {

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }
}
