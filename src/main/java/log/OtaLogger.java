/*
 * Logs each message to Android logcat under one tag and also appends a timestamped line to a log
 * file when its priority reaches the current level. printLog writes to logcat at once, then hands
 * filtering and formatting to a single-thread executor, which calls enqueue. enqueue puts the
 * record on a shared deque, and if no writer is active, flushQueue submits a drain task to a
 * second single-thread executor. The writing flag keeps at most one drain submitted at a time.
 * init or startSession must run first to set logFile; until then file records are dropped, and the
 * file is emptied once it reaches 6 MB.
 */
package log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OtaLogger {
    public final static String TAG = "saturn_ota";
    /**
     * Checked first in printLog, so turning it off silences both logcat and the file.
     */
    public static boolean enabled = true;

    ///< 日志级别
    public static int level = Log.VERBOSE;
    public static File logFile;
    /**
     * Lets init run only once per process.
     */
    public static volatile boolean initialized = false;
    /**
     * Upper bound applied by setLevel.
     */
    public final static int maxLevel = Log.ERROR;//最高的level，error

    /**
     * In bytes: 6 × 1024 × 1024 = 6,291,456; trimIfOversized empties the file at or above this
     * size.
     */
    public final static int MAX_FILE_SIZE = 6 * 1024 * 1024;//log的最大值

    //异步写
    public final static BlockingDeque<String> logQueue = new LinkedBlockingDeque<>();
    /**
     * Runs level filtering and formatting off the caller's thread, one record at a time, in call
     * order.
     */
    public final static ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs file drains; being single-threaded, drains never overlap.
     */
    public final static ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a drain is claimed until that drain finishes.
     */
    public final static AtomicBoolean writing = new AtomicBoolean(false);

    public static void setEnabled(boolean enabled) {
        OtaLogger.enabled = enabled;
    }

    /**
     * Clamps into VERBOSE..ERROR, e.g. setLevel(Log.ASSERT) stores ERROR and setLevel(0) stores
     * VERBOSE.
     */
    public static void setLevel(final int level) {
        if (level < Log.VERBOSE) {
            OtaLogger.level = Log.VERBOSE;
        } else {
            OtaLogger.level = Math.min(level, maxLevel);
        }
    }

    public static int getLevel() {
        return level;
    }

    /**
     * 入文件队列.
     *
     * @param record 入文件队列
     */
    public static void enqueue(final String record) {
        // Records that arrive before a file is set are lost, not buffered.
        if (logFile == null) {
            //未初始化时丢弃
            return;
        }
        //入文件队列
        logQueue.offer(record);
        // Only the caller that flips the flag from false to true starts a drain; the others rely
        // on the running drain to poll their record.
        if (writing.compareAndSet(false, true)) {
            //将log写入文件
            flushQueue();
        }
    }

    public static void flushQueue() {
        writeExecutor.submit(new Runnable() {
            @Override
            public void run() {
                boolean drained = false;
                try {
                    //seek到文件末尾
                    final long pos = getFileLength();
                    // "rws" mode makes each write reach storage synchronously, content and
                    // metadata alike.
                    final RandomAccessFile randomFile = new RandomAccessFile(getLogFile(), "rws");
                    try {
                    //移动文件指针位置
                    randomFile.seek(pos);

                    String record;
                    // Each poll waits up to 6 seconds, so the drain ends after 6 idle seconds;
                    // isEmpty is true for a null timeout and also for an empty record, which
                    // likewise ends the loop.
                    while (!TextUtils.isEmpty((record = (String) getQueue().poll(6L, TimeUnit.SECONDS)))) {
                        randomFile.write(record.getBytes(StandardCharsets.UTF_8));
                        //每写入一行换行
                        randomFile.writeBytes("\n");
                    }
                    } finally {
                        randomFile.close();
                    }
                    // Only set when the file opened and the loop ended without an exception, which
                    // allows the restart check below.
                    drained = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    new StringBuilder().append("writeLog fail:").append(exception.toString());
                } finally {
                    //写完成
                    getWritingFlag().getAndSet(false);
                    // A record queued after the last poll timed out gets a new drain; a failed
                    // drain waits for the next record, so it does not resubmit itself forever.
                    if (drained && !getQueue().isEmpty() && getWritingFlag().compareAndSet(false, true)) {
                        flushQueue();
                    }
                }
            }
        });
    }

    /**
     * Example: priority INFO, message "ok", pid 100 and tid 101 give "<timestamp> 100-101/I ok";
     * the timestamp part is empty if formatting fails.
     */
    public static String formatRecord(final int level, final String message, final int pid, final int threadId) {
        String dateTime = "";
        try {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
            dateTime = dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format(Locale.ROOT, "%s %d-%d/%s %s", dateTime, pid, threadId, levelName(level), message);
    }

    public static File getCurrentLogFile() {
        return logFile;
    }

    /**
     * Returns the file's current length, or 0 after emptying it; logFile must be set, otherwise
     * length() throws.
     */
    public static long trimIfOversized() {
        long logSize = 0;
        logSize = logFile.length();
        //截断文件
        if (logSize >= MAX_FILE_SIZE) {
            logSize = 0;
            try {
                final RandomAccessFile file = new RandomAccessFile(logFile, "rw");
                // Empties the file in place, so later writes start over at offset 0.
                file.setLength(0);
                file.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // This notice goes through printLog, so it becomes one of the first lines in the
            // emptied file.
            warn("over file max length,reset");
        }
        return logSize;
    }

    /**
     * Points logging at path/name.log, trims it, then logs a header framed by dashes as long as
     * the summary, e.g. "pid=1234,uid=10050" is 18 characters, giving 18 dashes.
     */
    public static void startSession(final String path, final String name) {
        logFile = new File(path, name + ".log");
        trimIfOversized();
        final String summary = String.format(Locale.ROOT, "pid=%d,uid=%d", android.os.Process.myPid(), android.os.Process.myUid());
        final int max = summary.length();
        final StringBuilder builder = new StringBuilder();
        for (int index = 0; index < max; index++) {
            builder.append("-");
        }
        final String border = builder.toString();
        // The "\n" record plus the newline the drain adds to every record leaves a blank line
        // between sessions.
        OtaLogger.logInfo("\n");
        logInfo(border);
        logInfo(summary);
        logInfo(border);
    }

    /**
     * The flag is set before setup, so a repeat call returns even if setup failed; an empty name
     * gives files/ota.log in the app's files directory.
     */
    public static void init(final Context context, final String fileName) {
        if (initialized) {
            return;
        }
        initialized = true;
        final String filePath = context.getFilesDir().getPath();
        final String logName = TextUtils.isEmpty(fileName) ? "ota" : fileName;
        startSession(filePath, logName);
    }

    public static void verbose(final String message) {
        printLog(Log.VERBOSE, message);
    }

    public static void verboseFormat(final String format, final Object... params) {
        printLog(Log.VERBOSE, String.format(Locale.ROOT, format, params));
    }

    public static void debugFormat(final String format, final Object... params) {
    }

    public static void info(final String format) {
        printLog(Log.INFO, format);
    }

    public static void infoFormat(final String format, final Object... params) {
        printLog(Log.INFO, String.format(Locale.ROOT, format, params));
    }

    public static void warn(final String message) {
        printLog(Log.WARN, message);
    }

    public static void warnFormat(final String format, final Object... params) {
        printLog(Log.WARN, String.format(Locale.ROOT, format, params));
    }

    public static void error(final String errorMsg) {
        printLog(Log.ERROR, errorMsg);
    }

    public static void errorFormat(final String format, final Object... params) {
        printLog(Log.ERROR, String.format(Locale.ROOT, format, params));
    }

    public static void logInfo(String format, Object... params) {
        printLog(Log.INFO, String.format(Locale.ROOT, format, params));
    }

    public static void logInfo(String message) {
        printLog(Log.INFO, message);
    }

    public static void logFormat(final int priority, final String format, final Object... params) {
        printLog(priority, String.format(Locale.ROOT, format, params));
    }

    public static void logError(final Exception exception) {
        logException(exception);
    }

    public static void logException(final Exception exception) {
        // The whole stack trace goes out as one ERROR message, so in the file it becomes a single
        // record spanning several lines.
        final String trace = Log.getStackTraceString(exception);
        printLog(Log.ERROR, trace);
    }

    /**
     * logcat gets every enabled message; the level filter only applies to the file and is read
     * when the task runs. pid and tid are taken here because the executor thread has its own tid.
     */
    public static void printLog(final int priority, final String message) {
        if (!enabled) {
            return;
        }
        final int pid = android.os.Process.myPid();
        final int tid = android.os.Process.myTid();
        Log.println(priority, TAG, message);
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (priority >= getLevel()) {
                    enqueue(formatRecord(priority, message, pid, tid));
                }
            }
        });
    }

    @Deprecated
    public static void legacyLog(final String message) {
    }

    /**
     * An unknown priority gives an empty letter, e.g. "100-101/ ok".
     */
    public static String levelName(final int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return "";
        }
    }

    public static File getLogFile() {
        return logFile;
    }

    /**
     * Not a pure query: an oversized file is emptied here.
     */
    public static long getFileLength() {
        return trimIfOversized();
    }

    /**
     * Raw type, so the drain casts each polled element to String.
     */
    public static BlockingDeque getQueue() {
        return logQueue;
    }

    public static AtomicBoolean getWritingFlag() {
        return writing;
    }
}
