package logutil;

import log.OtaLogger;

/**
 * The TWS BES engine's record of a run (connect times, results), written to the OTA log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void record(String tag, String message) {
        OtaLogger.info(tag + ": " + message);
    }
}
