package hs;

/**
 * The recorder's shared clock: the time (ms) of the last encoded video frame, from the recording's start, which the
 * encoders set.
 */
public final class SyncClock {
    private static final SyncClock INSTANCE = new SyncClock();
    private volatile long timestampMs;

    private SyncClock() {
    }

    public static SyncClock getInstance() {
        return INSTANCE;
    }

    public void setTimestampMs(long timestampMs) {
        this.timestampMs = timestampMs;
    }
}
