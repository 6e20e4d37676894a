/*
 * Adapts java.util.logging to the LogOutput interface: publish prefixes each record with the last
 * segment of its logger name, maps its level to a LogLevel and passes it to a replaceable sink.
 * The nested JavaLogSink goes the other way, writing LogLevel messages into the static "LogWriter"
 * logger. Its shared defaultSink is what a new handler writes to until setSink replaces it.
 */
package com.obvovik.log;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

class JavaLogHandler extends Handler {
    private static final int fineValue = Level.FINE.intValue();
    private static final int infoValue = Level.INFO.intValue();
    private static final int warningValue = Level.WARNING.intValue();
    private static final Logger logger = Logger.getLogger("LogWriter");

    /**
     * Shared by every handler built through the constructor and switched on or off through
     * LoggerFactory.setEnabled.
     */
    public static JavaLogSink defaultSink = new JavaLogSink();

    public static class JavaLogSink implements LogOutput {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void write(com.obvovik.log.LogLevel logLevel, String message) {

            if (enabled) {
                switch (logLevel) {
                    case LogLevel_Info: {
                        JavaLogHandler.getLogger().log(Level.INFO, message);
                        break;
                    }
                    case LogLevel_Warn: {
                        JavaLogHandler.getLogger().log(Level.WARNING, message);
                        break;
                    }
                    case LogLevel_Error: {
                        JavaLogHandler.getLogger().log(Level.SEVERE, message);
                        break;
                    }
                    // Debug and Close are logged at Level.FINE, so a logger whose effective level
                    // is above FINE drops them.
                    default: {
                        JavaLogHandler.getLogger().log(Level.FINE, message);
                    }
                }
            }
        }
    }

    private LogOutput sink;

    public JavaLogHandler() {
        this.sink = defaultSink;
    }

    public static Logger getLogger() {
        return logger;
    }

    @Override
    public void publish(LogRecord logRecord) {
        // A null logger name falls back to "LogWriter", and only the part after the last dot is
        // kept. For example, "a.b.Capture" becomes "Capture" and the message becomes "[Capture] -
        // text", while a name with no dot past index 0 stays whole.
        String getLoggerName = logRecord.getLoggerName();
        if (getLoggerName == null) {
            getLoggerName = "LogWriter";
        }
        int index = getLoggerName.lastIndexOf(".");
        getLoggerName = index > 0 ? getLoggerName.substring(index + 1) : getLoggerName;
        final String message = String.format("[%s] - %s", getLoggerName, logRecord.getMessage());

        if (isLoggable(logRecord)) {
            // Maps by intValue: FINE (500) and below become Debug, CONFIG and INFO (up to 800)
            // become Info, WARNING (900) becomes Warn, and SEVERE (1000) or higher becomes Error.
            // The stack trace is appended with no separator and is empty when no throwable is
            // attached.
            int logLevelValue = logRecord.getLevel().intValue();
            if (logLevelValue <= fineValue) {
                sink.write(com.obvovik.log.LogLevel.LogLevel_Debug, message + Log.getStackTraceString(logRecord.getThrown()));
            } else if (logLevelValue <= infoValue) {
                sink.write(com.obvovik.log.LogLevel.LogLevel_Info, message + Log.getStackTraceString(logRecord.getThrown()));
            } else if (logLevelValue <= warningValue) {
                sink.write(com.obvovik.log.LogLevel.LogLevel_Warn, message + Log.getStackTraceString(logRecord.getThrown()));
            } else {
                sink.write(com.obvovik.log.LogLevel.LogLevel_Error, message + Log.getStackTraceString(logRecord.getThrown()));
            }
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public void close() {

    }

    public void setSink(LogOutput sink) {
        this.sink = sink;
    }
}
