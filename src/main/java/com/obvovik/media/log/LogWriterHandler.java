/*
 * Java logging handler that turns each loggable record into a tag and a text and passes them to a
 * built-in writer that ignores them and, if one is set, to one external writer.
 */
package com.obvovik.media.log;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogWriterHandler extends Handler {

    private final ILogWriter defaultWriter = new NoOpLogWriter();
    private ILogWriter externalWriter = null;

    public void setExternalWriter(ILogWriter externalWriter) {
        this.externalWriter = externalWriter;
    }

    @Override
    public void publish(LogRecord logRecord) {
        String _classname;
        String _logerName = logRecord.getLoggerName();
        if (_logerName == null)
            _logerName = "LogWriter";
        // The tag is the logger name after its last dot, so "a.b.Canvas" gives "Canvas". With no
        // dot, or only a leading one, the whole name is kept, and a missing name becomes
        // "LogWriter".
        int index = _logerName.lastIndexOf(".");
        if (index > 0) {
            _classname = _logerName.substring(index + 1);
        } else
            _classname = _logerName;

        // isLoggable applies the handler's level and filter. The throwable's stack trace follows
        // the message with no separator, and nothing is added when no throwable is attached.
        if (isLoggable(logRecord)) {
            defaultWriter.log(logRecord.getLevel(), _classname, logRecord.getMessage() + Log.getStackTraceString(logRecord.getThrown()));
            if (externalWriter != null) {
                externalWriter.log(logRecord.getLevel(), _classname, logRecord.getMessage() + Log.getStackTraceString(logRecord.getThrown()));
            }
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public void close() throws SecurityException {

    }

    public static class NoOpLogWriter implements ILogWriter {
        @Override
        public void log(Level level, String tag, String msg) {
            if (Level.INFO.equals(level) || Level.WARNING.equals(level) || Level.SEVERE.equals(level)) {
                // the default writer discards every record
            }
        }
    }

}
