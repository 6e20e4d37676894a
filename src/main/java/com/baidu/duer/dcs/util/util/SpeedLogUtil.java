package com.baidu.duer.dcs.util.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The speed log: timing lines of a request (when debug for speed is on), to the console and/or
 * to a file in the given folder; a file is started anew once it passes the size limit.
 */
public class SpeedLogUtil {
    public static volatile boolean open_log;
    private static volatile Builder config = new Builder();

    public static void init(Builder builder) {
        if (builder != null) {
            config = builder;
        }
    }

    public static void log(String tag, String msg) {
        Builder builder = config;
        if (!open_log || Log.INFO < builder.logLevel) {
            return;
        }
        String realTag = tag == null ? builder.defaultTag : tag;
        if (builder.enableLogToConsole) {
            Log.i(realTag, msg);
        }
        if (builder.enableLogToFile && builder.extraFilePath != null) {
            writeToFile(builder, realTag + ": " + msg + "\n");
        }
    }

    private static synchronized void writeToFile(Builder builder, String line) {
        File dir = new File(builder.extraFilePath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "speed.log");
        boolean append = file.length() < builder.fileSize;
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(line);
        } catch (IOException e) {
            Log.w("SpeedLogUtil", "write speed log failed", e);
        }
    }

    public static class Builder {
        private boolean enableLogToConsole = true;
        private boolean enableLogToFile;
        private String extraFilePath;
        private int fileNum = 1;
        private int flushCount;
        private String defaultTag = "DcsSpeed";
        private int logLevel = Log.VERBOSE;
        private long fileSize = 10 * 1024 * 1024;

        public Builder setEnableLogToConsole(boolean enable) {
            this.enableLogToConsole = enable;
            return this;
        }

        public Builder setEnableLogToFile(boolean enable) {
            this.enableLogToFile = enable;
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

        public Builder setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }
    }
}
