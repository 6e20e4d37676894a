/*
 * Writes formatted log lines to a rotating set of files on external storage without blocking the
 * caller. log() builds the line on the calling thread and posts it to a handler bound to a
 * dedicated background thread. On every message that handler asks getLogFile() for the current
 * file, which rotates a full file first, and then appends the line. The background thread is
 * started in the constructor, and the handler is created lazily on the first log() call. Lines are
 * dropped when storage is not mounted or the file cannot be prepared.
 */
package com.baidu.duer.superapp.core.log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogStrategy implements LogStrategy {

    /**
     * Defaults used by the no-arg constructor: up to ten files in total (app.log plus app.log.1 to
     * app.log.9) and a 10 MiB threshold per file.
     */
    private static final int MAX_FILE_COUNT = 10;
    private static final int MAX_FILE_BYTES = 10 * 1024 * 1024;
    /**
     * Relative to the external storage root; getLogFile() prepends that root and a separator.
     */
    private static final String LOG_FILE_DIRECTORY = "/.superapp/log";
    private static final String SPACE = " ";
    private static final String NEW_LINE = System.getProperty("line.separator");

    private String mLogFileDir;
    private int mMaxFileCount;
    private int mMaxFileLength;

    private Handler mLoggingHandler;
    private HandlerThread mLoggingThread;
    private DateFormat mDateFormat;
    private Date mDate;

    public FileLogStrategy() {
        this(LOG_FILE_DIRECTORY, MAX_FILE_COUNT, MAX_FILE_BYTES);
    }

    /**
     * A null dir throws a NullPointerException. The thread is started here because checkHandler()
     * later calls getLooper() on it, which waits until the looper is ready.
     */
    public FileLogStrategy(String dir, int maxFileCount, int maxFileBytes) {
        mLogFileDir = dir;
        mMaxFileCount = maxFileCount;
        mMaxFileLength = maxFileBytes;

        checkNotNull(mLogFileDir);
        mDate = new Date();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        mLoggingThread = new HandlerThread("file-logging-thread");
        mLoggingThread.start();
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        checkNotNull(message);
        // The first call binds the handler to the background thread's looper; later calls reuse
        // it.
        checkHandler();

        String line = getLine(level, tag, message);
        // WriteFileHandler reads only obj; what carries the level but is not used when writing.
        Message loggingMessage = mLoggingHandler.obtainMessage();
        loggingMessage.what = level;
        loggingMessage.obj = line;
        loggingMessage.sendToTarget();
    }

    private void checkHandler() {
        if (mLoggingHandler == null) {
            mLoggingHandler = new WriteFileHandler(mLoggingThread.getLooper());
        }
    }

    /**
     * Produces "<timestamp> <pid>-<tid>/<process name> INFO/Net:hello" for level INFO and tag
     * "Net", ended by the platform line separator. A null tag prints as "null" through string
     * concatenation. mDate is reused on each call instead of allocating a new Date.
     */
    private String getLine(int level, String tag, String message) {
        mDate.setTime(System.currentTimeMillis());

        return mDateFormat.format(mDate) + SPACE +
                Process.myPid() + "-" + Process.myTid() + "/" +
                SystemUtils.getCurrentProcessName(BaseApplication.getAppContext()) +
                SPACE + getLevel(level) + "/" + tag + ":" +
                message + NEW_LINE;
    }


    /**
     * Returns app.log when it exists and is at most mMaxFileLength bytes. Because the size is
     * checked before each append, a file can pass the limit by the last line written. Otherwise it
     * rotates and returns a freshly created app.log, or null if storage is unmounted or any step
     * throws.
     */
    private File getLogFile() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + mLogFileDir);

        try {
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File logFile = new File(logDir.getAbsolutePath() + File.separator + "app.log");
            if (logFile != null && logFile.exists()) {
                if (logFile.length() <= mMaxFileLength) {
                    return logFile;
                }
            }

            // Rotate: app.log.N -> app.log.N+1, dropping the oldest one
            int maxIndex = mMaxFileCount - 1;
            // Finds the index just above the highest existing backup, capped at mMaxFileCount - 1.
            // With backups .1 and .2 and a count of 10, the scan breaks at i = 2 with maxIndex =
            // 3; with no backups it ends at 1.
            for (int i = maxIndex; i > 0; i--) {
                File file = new File(logFile.getAbsolutePath() + "." + i);
                if (file.exists()) {
                    break;
                }
                maxIndex = i;
            }
            // Shifts backups upward starting from the highest index, so no rename lands on a file
            // not yet moved; in the example .2 becomes .3, then .1 becomes .2. Only a file at
            // index mMaxFileCount - 1 is deleted, making room for the one below it.
            for (int i = maxIndex; i > 0; i--) {
                File file = new File(logFile.getAbsolutePath() + "." + i);
                if (file.exists()) {
                    if (i == mMaxFileCount - 1) {
                        file.delete();
                    } else {
                        file.renameTo(new File(logFile.getAbsolutePath() + "." + (i + 1)));
                    }
                }
            }

            // The full app.log then becomes app.log.1, freeing the name for the new file created
            // below.
            if (logFile != null && logFile.exists()) {
                logFile.renameTo(new File(logFile.getAbsolutePath() + "." + 1));
            }

            logFile = new File(logDir.getAbsolutePath() + File.separator + "app.log");
            if (logFile != null) {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }
            return logFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throws a NullPointerException with no message for null; otherwise returns the argument
     * unchanged.
     */
    @NonNull
    private static <T> T checkNotNull(@Nullable T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Maps the android.util.Log priority constants to names; any other value prints as UNKNOWN.
     */
    private String getLevel(int level) {
        switch (level) {
            case Log.ASSERT:
                return "ASSERT";

            case Log.DEBUG:
                return "DEBUG";

            case Log.ERROR:
                return "ERROR";

            case Log.INFO:
                return "INFO";

            case Log.VERBOSE:
                return "VERBOSE";

            case Log.WARN:
                return "WARN";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * Runs on the logging thread, so file checks, rotation and writes happen one message at a
     * time, in the order messages were posted.
     */
    private class WriteFileHandler extends Handler {

        public WriteFileHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            FileWriter writer = null;
            // Opens the file in append mode for each message and closes it afterwards; if no file
            // is returned, the line is discarded.
            File file = getLogFile();
            if (file != null && file.exists()) {

                try {
                    writer = new FileWriter(file, true);
                    writeLog(writer, (String) msg.obj);
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    if (writer != null) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException ioe) {
                        }
                    }
                }
            }
        }

        private void writeLog(@NonNull FileWriter writer, @NonNull String msg) throws IOException {
            checkNotNull(writer);
            checkNotNull(msg);

            writer.append(msg);
        }
    }
}
