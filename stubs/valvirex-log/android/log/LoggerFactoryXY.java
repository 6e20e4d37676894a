/* Stand-in for the video-call SDK's logging library (android.log): java.util.logging loggers by
 * name. */
package android.log;

import java.util.logging.Logger;

public final class LoggerFactoryXY {
    private LoggerFactoryXY() {
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
