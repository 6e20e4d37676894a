package otautil;

import log.OtaLogger;

/**
 * The BES engine's record of a run (connect times, results, speed), written to the OTA log.
 */
public final class OtaRecorder {

    private OtaRecorder() {
    }

    public static void record(String tag, String message) {
        OtaLogger.info(tag + ": " + message);
    }
}
