package log;

import android.util.Log;

/**
 * The log library's tag logger (com.baidu.loglib): Logger.tag(TAG).d(msg) writes to logcat under the tag;
 * the static forms (Logger.error(e, msg), Logger.debug(tag, msg)) use the tag given or "SuperApp".
 */
public class Logger {
    public static final String DEFAULT_TAG = "SuperApp";

    protected Logger() {
    }

    public static Tag tag(String tag) {
        return new Tag(tag);
    }

    public static Tag withTag(String tag) {
        return new Tag(tag);
    }

    public static Tag getLogger(String tag) {
        return new Tag(tag);
    }

    public static Tag forTag(String tag) {
        return new Tag(tag);
    }

    public static Tag get(String tag) {
        return new Tag(tag);
    }

    public static Tag with(String tag) {
        return new Tag(tag);
    }

    static void emit(char level, String tag, String msg, Throwable t) {
        if (tag == null || tag.isEmpty()) {
            tag = DEFAULT_TAG;
        }
        if (msg == null || msg.isEmpty()) {
            msg = "Empty/NULL log message";
        }
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        switch (level) {
            case 'V': Log.v(tag, msg); break;
            case 'D': Log.d(tag, msg); break;
            case 'I': Log.i(tag, msg); break;
            case 'W': Log.w(tag, msg); break;
            default: Log.e(tag, msg); break;
        }
    }

    static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg != null && msg.contains("%")) {
            try {
                return String.format(msg, args);
            } catch (RuntimeException ignored) {
                // falls through to plain joining
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }

    public static void d(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void d(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void d(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void debug(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void debug(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void debug(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void info(String msg) {
        emit('I', DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        emit('I', tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        emit('I', tag, msg, t);
    }

    public static void info(Throwable t, String msg) {
        emit('I', DEFAULT_TAG, msg, t);
    }

    public static void info(Throwable t) {
        emit('I', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void i(String msg) {
        emit('I', DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        emit('I', tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        emit('I', tag, msg, t);
    }

    public static void i(Throwable t, String msg) {
        emit('I', DEFAULT_TAG, msg, t);
    }

    public static void i(Throwable t) {
        emit('I', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void e(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void e(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void e(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void error(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void error(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void error(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void w(String msg) {
        emit('W', DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, String msg) {
        emit('W', tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        emit('W', tag, msg, t);
    }

    public static void w(Throwable t, String msg) {
        emit('W', DEFAULT_TAG, msg, t);
    }

    public static void w(Throwable t) {
        emit('W', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void warn(String msg) {
        emit('W', DEFAULT_TAG, msg, null);
    }

    public static void warn(String tag, String msg) {
        emit('W', tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        emit('W', tag, msg, t);
    }

    public static void warn(Throwable t, String msg) {
        emit('W', DEFAULT_TAG, msg, t);
    }

    public static void warn(Throwable t) {
        emit('W', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void warn(Class<?> tag, String format, Object... args) {
        emit('W', tag.getSimpleName(), String.format(format, args), null);
    }

    public static void verbose(String msg) {
        emit('V', DEFAULT_TAG, msg, null);
    }

    public static void verbose(String tag, String msg) {
        emit('V', tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        emit('V', tag, msg, t);
    }

    public static void verbose(Throwable t, String msg) {
        emit('V', DEFAULT_TAG, msg, t);
    }

    public static void verbose(Throwable t) {
        emit('V', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void v(String msg) {
        emit('V', DEFAULT_TAG, msg, null);
    }

    public static void v(String tag, String msg) {
        emit('V', tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        emit('V', tag, msg, t);
    }

    public static void v(Throwable t, String msg) {
        emit('V', DEFAULT_TAG, msg, t);
    }

    public static void v(Throwable t) {
        emit('V', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void log(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void log(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void log(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void logError(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void logError(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void logError(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void logError(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void logException(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void logException(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void logException(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void logException(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void exception(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void exception(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void exception(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void exception(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void exception(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void exceptionNoThrow(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void exceptionNoThrow(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void exceptionNoThrow(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void exceptionNoThrow(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void exceptionNoThrow(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void print(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void print(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void print(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void print(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void print(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void printError(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void printError(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void printError(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void printError(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void printError(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void logWithTag(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void logWithTag(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void logWithTag(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void logWithTag(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void logThrowable(String msg) {
        emit('E', DEFAULT_TAG, msg, null);
    }

    public static void logThrowable(String tag, String msg) {
        emit('E', tag, msg, null);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        emit('E', tag, msg, t);
    }

    public static void logThrowable(Throwable t, String msg) {
        emit('E', DEFAULT_TAG, msg, t);
    }

    public static void logThrowable(Throwable t) {
        emit('E', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void logMessage(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void logMessage(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void logMessage(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void logMessage(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void logMessage(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void logText(String msg) {
        emit('D', DEFAULT_TAG, msg, null);
    }

    public static void logText(String tag, String msg) {
        emit('D', tag, msg, null);
    }

    public static void logText(String tag, String msg, Throwable t) {
        emit('D', tag, msg, t);
    }

    public static void logText(Throwable t, String msg) {
        emit('D', DEFAULT_TAG, msg, t);
    }

    public static void logText(Throwable t) {
        emit('D', DEFAULT_TAG, String.valueOf(t), t);
    }

    /** A logger bound to one tag. */
    public static final class Tag {
        private final String tag;

        Tag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void d(String msg) {
            emit('D', tag, msg, null);
        }

        public void d(Object msg) {
            emit('D', tag, String.valueOf(msg), null);
        }

        public void d(String msg, Object... args) {
            emit('D', tag, format(msg, args), null);
        }

        public void d(Throwable t, String msg) {
            emit('D', tag, msg, t);
        }

        public void d(String msg, Throwable t) {
            emit('D', tag, msg, t);
        }

        public void debug(String msg) {
            emit('D', tag, msg, null);
        }

        public void debug(Object msg) {
            emit('D', tag, String.valueOf(msg), null);
        }

        public void debug(String msg, Object... args) {
            emit('D', tag, format(msg, args), null);
        }

        public void debug(Throwable t, String msg) {
            emit('D', tag, msg, t);
        }

        public void debug(String msg, Throwable t) {
            emit('D', tag, msg, t);
        }

        public void log(String msg) {
            emit('D', tag, msg, null);
        }

        public void log(Object msg) {
            emit('D', tag, String.valueOf(msg), null);
        }

        public void log(String msg, Object... args) {
            emit('D', tag, format(msg, args), null);
        }

        public void log(Throwable t, String msg) {
            emit('D', tag, msg, t);
        }

        public void log(String msg, Throwable t) {
            emit('D', tag, msg, t);
        }

        public void info(String msg) {
            emit('I', tag, msg, null);
        }

        public void info(Object msg) {
            emit('I', tag, String.valueOf(msg), null);
        }

        public void info(String msg, Object... args) {
            emit('I', tag, format(msg, args), null);
        }

        public void info(Throwable t, String msg) {
            emit('I', tag, msg, t);
        }

        public void info(String msg, Throwable t) {
            emit('I', tag, msg, t);
        }

        public void i(String msg) {
            emit('I', tag, msg, null);
        }

        public void i(Object msg) {
            emit('I', tag, String.valueOf(msg), null);
        }

        public void i(String msg, Object... args) {
            emit('I', tag, format(msg, args), null);
        }

        public void i(Throwable t, String msg) {
            emit('I', tag, msg, t);
        }

        public void i(String msg, Throwable t) {
            emit('I', tag, msg, t);
        }

        public void e(String msg) {
            emit('E', tag, msg, null);
        }

        public void e(Object msg) {
            emit('E', tag, String.valueOf(msg), null);
        }

        public void e(String msg, Object... args) {
            emit('E', tag, format(msg, args), null);
        }

        public void e(Throwable t, String msg) {
            emit('E', tag, msg, t);
        }

        public void e(String msg, Throwable t) {
            emit('E', tag, msg, t);
        }

        public void error(String msg) {
            emit('E', tag, msg, null);
        }

        public void error(Object msg) {
            emit('E', tag, String.valueOf(msg), null);
        }

        public void error(String msg, Object... args) {
            emit('E', tag, format(msg, args), null);
        }

        public void error(Throwable t, String msg) {
            emit('E', tag, msg, t);
        }

        public void error(String msg, Throwable t) {
            emit('E', tag, msg, t);
        }

        public void w(String msg) {
            emit('W', tag, msg, null);
        }

        public void w(Object msg) {
            emit('W', tag, String.valueOf(msg), null);
        }

        public void w(String msg, Object... args) {
            emit('W', tag, format(msg, args), null);
        }

        public void w(Throwable t, String msg) {
            emit('W', tag, msg, t);
        }

        public void w(String msg, Throwable t) {
            emit('W', tag, msg, t);
        }

        public void warn(String msg) {
            emit('W', tag, msg, null);
        }

        public void warn(Object msg) {
            emit('W', tag, String.valueOf(msg), null);
        }

        public void warn(String msg, Object... args) {
            emit('W', tag, format(msg, args), null);
        }

        public void warn(Throwable t, String msg) {
            emit('W', tag, msg, t);
        }

        public void warn(String msg, Throwable t) {
            emit('W', tag, msg, t);
        }

        public void verbose(String msg) {
            emit('V', tag, msg, null);
        }

        public void verbose(Object msg) {
            emit('V', tag, String.valueOf(msg), null);
        }

        public void verbose(String msg, Object... args) {
            emit('V', tag, format(msg, args), null);
        }

        public void verbose(Throwable t, String msg) {
            emit('V', tag, msg, t);
        }

        public void verbose(String msg, Throwable t) {
            emit('V', tag, msg, t);
        }

        public void v(String msg) {
            emit('V', tag, msg, null);
        }

        public void v(Object msg) {
            emit('V', tag, String.valueOf(msg), null);
        }

        public void v(String msg, Object... args) {
            emit('V', tag, format(msg, args), null);
        }

        public void v(Throwable t, String msg) {
            emit('V', tag, msg, t);
        }

        public void v(String msg, Throwable t) {
            emit('V', tag, msg, t);
        }

        public void logError(String msg) {
            emit('E', tag, msg, null);
        }

        public void logError(Object msg) {
            emit('E', tag, String.valueOf(msg), null);
        }

        public void logError(String msg, Object... args) {
            emit('E', tag, format(msg, args), null);
        }

        public void logError(Throwable t, String msg) {
            emit('E', tag, msg, t);
        }

        public void logError(String msg, Throwable t) {
            emit('E', tag, msg, t);
        }

        public void logInfo(String msg) {
            emit('I', tag, msg, null);
        }

        public void logInfo(Object msg) {
            emit('I', tag, String.valueOf(msg), null);
        }

        public void logInfo(String msg, Object... args) {
            emit('I', tag, format(msg, args), null);
        }

        public void logInfo(Throwable t, String msg) {
            emit('I', tag, msg, t);
        }

        public void logInfo(String msg, Throwable t) {
            emit('I', tag, msg, t);
        }

        public void logDebug(String msg) {
            emit('D', tag, msg, null);
        }

        public void logDebug(Object msg) {
            emit('D', tag, String.valueOf(msg), null);
        }

        public void logDebug(String msg, Object... args) {
            emit('D', tag, format(msg, args), null);
        }

        public void logDebug(Throwable t, String msg) {
            emit('D', tag, msg, t);
        }

        public void logDebug(String msg, Throwable t) {
            emit('D', tag, msg, t);
        }

        public void logException(String msg) {
            emit('E', tag, msg, null);
        }

        public void logException(Object msg) {
            emit('E', tag, String.valueOf(msg), null);
        }

        public void logException(String msg, Object... args) {
            emit('E', tag, format(msg, args), null);
        }

        public void logException(Throwable t, String msg) {
            emit('E', tag, msg, t);
        }

        public void logException(String msg, Throwable t) {
            emit('E', tag, msg, t);
        }

        public void report(String msg) {
            emit('I', tag, msg, null);
        }

        public void report(Object msg) {
            emit('I', tag, String.valueOf(msg), null);
        }

        public void report(String msg, Object... args) {
            emit('I', tag, format(msg, args), null);
        }

        public void report(Throwable t, String msg) {
            emit('I', tag, msg, t);
        }

        public void report(String msg, Throwable t) {
            emit('I', tag, msg, t);
        }

        public void print(String msg) {
            emit('D', tag, msg, null);
        }

        public void print(Object msg) {
            emit('D', tag, String.valueOf(msg), null);
        }

        public void print(String msg, Object... args) {
            emit('D', tag, format(msg, args), null);
        }

        public void print(Throwable t, String msg) {
            emit('D', tag, msg, t);
        }

        public void print(String msg, Throwable t) {
            emit('D', tag, msg, t);
        }

        public void infoWithThrowable(String msg) {
            emit('I', tag, msg, null);
        }

        public void infoWithThrowable(Object msg) {
            emit('I', tag, String.valueOf(msg), null);
        }

        public void infoWithThrowable(String msg, Object... args) {
            emit('I', tag, format(msg, args), null);
        }

        public void infoWithThrowable(Throwable t, String msg) {
            emit('I', tag, msg, t);
        }

        public void infoWithThrowable(String msg, Throwable t) {
            emit('I', tag, msg, t);
        }

        public void write(String msg) {
            emit('D', tag, msg, null);
        }

        public void write(Object msg) {
            emit('D', tag, String.valueOf(msg), null);
        }

        public void write(String msg, Object... args) {
            emit('D', tag, format(msg, args), null);
        }

        public void write(Throwable t, String msg) {
            emit('D', tag, msg, t);
        }

        public void write(String msg, Throwable t) {
            emit('D', tag, msg, t);
        }

    }
}
