package com.baidu.duer.dcs.util.util;

import android.util.Log;

/**
 * Log of the voice SDK. The i/d/w/e families go to logcat when the level allows it; the *cf
 * variants are the lines also meant for the log file and always pass. setLogLevel takes
 * android.util.Log levels (6 leaves errors only, 0 lets everything through).
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "DCS";
    private static volatile int sLogLevel = Log.VERBOSE;
    private static volatile boolean sSaveAudio;
    private static volatile String sDefaultTag = DEFAULT_TAG;

    public static void init(Builder builder) {
        if (builder == null) {
            return;
        }
        sLogLevel = builder.logLevel;
        sSaveAudio = builder.saveAudio;
        if (builder.defaultTag != null) {
            sDefaultTag = builder.defaultTag;
        }
    }

    public static void release() {
        sSaveAudio = false;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static boolean isOpened(int level) {
        return level >= sLogLevel;
    }

    public static boolean isSaveAudio() {
        return sSaveAudio;
    }

    private static void print(int level, boolean force, String tag, Object msg, Throwable t) {
        if (!force && !isOpened(level)) {
            return;
        }
        String text = String.valueOf(msg);
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, tag == null ? sDefaultTag : tag, text);
    }

    public static void vc(String tag, Object msg) {
        print(Log.VERBOSE, false, tag, msg, null);
    }

    public static void ic(Object msg) {
        print(Log.INFO, false, null, msg, null);
    }

    public static void dc(Object msg) {
        print(Log.DEBUG, false, null, msg, null);
    }

    public static void wc(Object msg) {
        print(Log.WARN, false, null, msg, null);
    }

    public static void ec(Object msg) {
        print(Log.ERROR, false, null, msg, null);
    }

    public static void ic(String tag, Object msg) {
        print(Log.INFO, false, tag, msg, null);
    }

    public static void ic(String tag, String msg, Throwable t) {
        print(Log.INFO, false, tag, msg, t);
    }

    public static void dc(String tag, Object msg) {
        print(Log.DEBUG, false, tag, msg, null);
    }

    public static void dc(String tag, String msg, Throwable t) {
        print(Log.DEBUG, false, tag, msg, t);
    }

    public static void wc(String tag, Object msg) {
        print(Log.WARN, false, tag, msg, null);
    }

    public static void wc(String tag, String msg, Throwable t) {
        print(Log.WARN, false, tag, msg, t);
    }

    public static void ec(String tag, Object msg) {
        print(Log.ERROR, false, tag, msg, null);
    }

    public static void ec(String tag, String msg, Throwable t) {
        print(Log.ERROR, false, tag, msg, t);
    }

    public static void icf(String tag, Object msg) {
        print(Log.INFO, true, tag, msg, null);
    }

    public static void dcf(String tag, Object msg) {
        print(Log.DEBUG, true, tag, msg, null);
    }

    public static void dcf(String tag, String msg, Throwable t) {
        print(Log.DEBUG, true, tag, msg, t);
    }

    public static void wcf(String tag, Object msg) {
        print(Log.WARN, true, tag, msg, null);
    }

    public static void wcf(String tag, String msg, Throwable t) {
        print(Log.WARN, true, tag, msg, t);
    }

    public static void ecf(Object msg) {
        print(Log.ERROR, true, null, msg, null);
    }

    public static void ecf(String tag, Object msg) {
        print(Log.ERROR, true, tag, msg, null);
    }

    public static void ecf(String tag, String msg, Throwable t) {
        print(Log.ERROR, true, tag, msg, t);
    }

    /**
     * Settings of the SDK log: level, default tag, and the log file's folder, size and count.
     */
    public static class Builder {
        int logLevel = Log.VERBOSE;
        boolean saveAudio;
        String defaultTag;
        String extraFilePath;
        int fileNum;
        int flushCount;
        long fileSize;
        boolean debug;

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }

        public Builder setExtraFilePath(String extraFilePath) {
            this.extraFilePath = extraFilePath;
            return this;
        }

        public Builder setFileNum(int fileNum) {
            this.fileNum = fileNum;
            return this;
        }

        public Builder setFlushCount(int flushCount) {
            this.flushCount = flushCount;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setSaveAudio(boolean saveAudio) {
            this.saveAudio = saveAudio;
            return this;
        }
    }
}
