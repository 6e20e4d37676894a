package app.util6;

import log.OtaLogger;

/**
 * The OTA transport's record of a run (reconnects, results), written to the OTA log.
 */
public final class LogWriter {

    private LogWriter() {
    }

    public static void write(String tag, String message) {
        OtaLogger.info(tag + ": " + message);
    }
}
