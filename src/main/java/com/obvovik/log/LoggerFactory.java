/*
 * Hands out java.util.logging loggers that all share one JavaLogHandler accepting every level,
 * used in place of their parent handlers. It also exposes switches for that handler's sink and for
 * the default sink.
 */
package com.obvovik.log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerFactory {
    private static final JavaLogHandler defaultHandler = new JavaLogHandler();

    static {
        defaultHandler.setLevel(Level.ALL);
    }

    public static Logger getLogger(String name) {
        final Logger logger = Logger.getLogger(name);

        boolean defaultHandled = true;
        // The flag stays true only when the shared handler is absent, so repeated calls for the
        // same name attach it once.
        for (Handler handler : logger.getHandlers()) {
            if (defaultHandler.equals(handler)) {
                defaultHandled = false;
                break;
            }
        }
        if (defaultHandled) {
            logger.addHandler(defaultHandler);
            logger.setUseParentHandlers(false);
        }

        return logger;
    }

    public static void setSink(LogOutput sink) {
        defaultHandler.setSink(sink);
    }

    public static void setEnabled(boolean enabled) {
        JavaLogHandler.defaultSink.setEnabled(enabled);
    }
}
