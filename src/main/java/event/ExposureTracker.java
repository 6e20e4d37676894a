package event;

import logging.Logger2;

/** Counts the splash-ad exposures that the ad facade marks, with the time of the last one. */
public class ExposureTracker {
    private static final String TAG = "ExposureTracker";

    private int count;
    private long lastExposedAt;

    public void markExposed() {
        count++;
        lastExposedAt = System.currentTimeMillis();
        Logger2.tag(TAG).info("exposure " + count + " at " + lastExposedAt);
    }
}
