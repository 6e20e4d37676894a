package otalog;

import log.OtaLogger;

/**
 * The OTA engines' record of a run (connect times, results), written to the OTA log.
 */
public final class OtaLog {

    private OtaLog() {
    }

    public static void info(String tag, String message) {
        OtaLogger.info(tag + ": " + message);
    }
}
