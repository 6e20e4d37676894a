/* Stand-in for the recorder's shared clock hs.SyncClock (package absent from the first commit): the time (ms) of the
 * last encoded video frame, from the recording's start, which the encoders set. */
package hs;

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
