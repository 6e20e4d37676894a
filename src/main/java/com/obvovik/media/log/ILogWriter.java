/*
 * Callback contract for receiving each log line as a level, tag and message.
 */
package com.obvovik.media.log;

import androidx.annotation.Keep;

import java.util.logging.Level;

@Keep
public interface ILogWriter {
    void log(Level level, String tag, String msg);
}
