/*
 * Implements the logger's LogStrategy by appending formatted lines to app.log in a given directory
 * on its own HandlerThread, rotating by size. log formats each line on the caller's thread and
 * sends it as a Message; WriteHandler, bound lazily to that thread's looper, resolves the current
 * file through getLogFile and appends to it. When app.log is missing or over maxFileSize, numbered
 * copies shift up by one, the one at index maxFileCount-1 is deleted, and app.log becomes
 * app.log.1.
 */
package com.baidu.duer.superapp.core.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import app.util5.SystemUtils;

/**
 * 将输出日志写入文件
 */
public class FileLogWriter implements com.orhanobut.logger.LogStrategy {

    /**
     * Defaults for the no-argument constructor: 10 files of 10 MiB (10,485,760 bytes) each, under
     * the app files dir's log subdirectory.
     */
    private static final int MAX_FILE_COUNT = 10;
    private static final int MAX_FILE_SIZE = 1024 * 1024 * 10;
    private static final String LOG_DIR = "/log";
    private static final String SEPARATOR = " ";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private String logDir;
    private int maxFileCount;
    private int maxFileSize;

    private Date date;
    private DateFormat dateFormat;
    private HandlerThread fileThread;
    private Handler writeHandler;

    public FileLogWriter() {
        this(BaseApplication.Companion.getApplication().getFilesDir().getAbsolutePath() + LOG_DIR,
                MAX_FILE_COUNT, MAX_FILE_SIZE);
    }

    public FileLogWriter(String logDir,
                         int maxFileCount,
                         int maxFileSize) {
        this.logDir = logDir;
        this.maxFileCount = maxFileCount;
        this.maxFileSize = maxFileSize;

        // A null logDir throws NullPointerException here, before the thread starts.
        checkNotNull(logDir);
        date = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        // All writes run on this one thread, so lines are appended in the order their messages
        // were sent.
        fileThread = new HandlerThread("file-logging-thread");
        fileThread.start();
    }

    @Override
    public void log(int logLevel, @Nullable String tag, @NonNull String message) {
        checkNotNull(message);
        // getLooper waits until the started thread has prepared its looper.
        ensureHandler();

        // Formatted on the caller's thread, so the timestamp and pid-tid describe the caller, not
        // the writer thread.
        String formatMessage = formatMessage(logLevel, tag, message);
        Message msg = writeHandler.obtainMessage();
        msg.what = logLevel;
        msg.obj = formatMessage;
        msg.sendToTarget();
    }

    private void ensureHandler() {
        if (writeHandler == null) {
            writeHandler = new WriteHandler(fileThread.getLooper());
        }
    }

    /**
     * With pid 1234, tid 1240, tag T and Log.DEBUG the line is the timestamp, then 1234-1240/ and
     * the process name, then DEBUG/T:message and the line separator.
     */
    private String formatMessage(int logLevel, String tag, String message) {
        date.setTime(System.currentTimeMillis());
        final String processName = SystemUtils.getProcessName(BaseApplication.Companion.getApplication());
        return dateFormat.format(date)
                + SEPARATOR + Process.myPid() + "-" + Process.myTid() + "/" + processName + SEPARATOR
                + levelName(logLevel) + "/" + tag + ":" + message + LINE_SEPARATOR;
    }

    /**
     * Called for every message; returns null if any step throws, and that line is then dropped.
     */
    private File getLogFile() {
        File dir = new File(logDir);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir.getAbsolutePath(), "app.log");

            // The size is checked before appending, so app.log can exceed the limit by one line
            // before the next message rotates it.
            if (file.exists() && file.length() <= maxFileSize) {
                return file; // app.log
            }

            // no app.log or app.log exceed size, rotate  app.log
            int i = maxFileCount - 1;
            while (i > 0 && !new File(file.getAbsolutePath() + "." + i).exists()) {
                i--;
            }
            while (i > 0) {
                File src = new File(file.getAbsolutePath() + "." + i);
                if (!src.exists()) {
                    i--;
                    continue;
                }
                // Deleting the top index keeps at most app.log plus maxFileCount-1 numbered
                // copies.
                if (i == maxFileCount - 1) {
                    src.delete();
                } else {
                    src.renameTo(new File(file.getAbsolutePath() + "." + (i + 1)));
                }
                i--;
            }

            // When app.log was missing, numbered files still shift up and only a new app.log is
            // created.
            if (file.exists()) {
                File lastFile = new File(file.getAbsolutePath() + ".1");
                file.renameTo(lastFile);
            }

            file = new File(dir.getAbsolutePath(), "app.log");

            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    private static <T> T checkNotNull(@Nullable T reference) {
        Objects.requireNonNull(reference);
        return reference;
    }

    private String levelName(int logLevel) {
        // Any value other than the six android.util.Log levels prints as UNKNOWN.
        switch (logLevel) {
            case Log.ERROR:
                return "ERROR";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ASSERT:
                return "ASSERT";
            case Log.DEBUG:
                return "DEBUG";
            case Log.VERBOSE:
                return "VERBOSE";
            default:
                return "UNKNOWN";
        }
    }

    private class WriteHandler extends Handler {
        public WriteHandler(Looper looper) {
            super(looper);
        }

        private void writeLine(@NonNull FileWriter writer, @NonNull String line) throws IOException {
            checkNotNull(writer);
            checkNotNull(line);

            writer.append(line);
        }

        @Override
        public void handleMessage(Message msg) {
            File file = getLogFile();
            if (file == null || !file.exists()) {
                return;
            }

            FileWriter writer = null;
            try {
                // Opened in append mode per line and closed right after, so each line reaches the
                // file before the next message.
                writer = new FileWriter(file, true);
                writeLine(writer, (String) msg.obj);

                writer.flush();
                writer.close();
                // Cleared so the finally block does not close the writer a second time.
                writer = null;
            } catch (IOException e) {
            } finally {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        // ignored :)
                    }
                }
            }
        }
    }
}
