package util;

import log.OtaLogger;

/**
 * The Actions engine's record of a run (connect times, results), written to the OTA log.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String message) {
        OtaLogger.info(tag + ": " + message);
    }
}
