/*
 * Hands out named loggers that all write through one shared handler, so setLogWriter swaps the
 * external writer for all of them at once.
 */
package com.obvovik.media.log;

import androidx.annotation.Keep;

import com.obvovik.open.whiteboard.RtcWhiteBoardLogWriter;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

@Keep
public class WhiteBoardLoggerFactory {
    private static final LogWriterHandler _handler = new LogWriterHandler();

    static {
        _handler.setLevel(Level.ALL);
    }

    public static Logger getLogger(String name) {
        Logger logger = Logger.getLogger(name);

        // The scan stops a second call for the same name from adding the handler twice. Parent
        // handlers are switched off so records are not also sent to the root logger's handlers.
        boolean bMatch = true;
        for (Handler h : logger.getHandlers()) {
            if (_handler.equals(h)) {
                bMatch = false;
                break;
            }
        }
        if (bMatch) {
            logger.addHandler(_handler);
            logger.setUseParentHandlers(false);
        }
        return logger;
    }


    public static void setLogWriter(RtcWhiteBoardLogWriter externalWriter) {
        _handler.setExternalWriter(externalWriter);
    }
}
