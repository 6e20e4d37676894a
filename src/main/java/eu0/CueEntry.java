package eu0;

import com.google.android.exoplayer2flutter.text.Cue;

/**
 * A cue of a CueTimeline and the time it shows (from startTime up to, not including, endTime; microseconds).
 */
public final class CueEntry {
    public final Cue cue;
    public final long startTime;
    public final long endTime;

    public CueEntry(Cue cue, long startTime, long endTime) {
        this.cue = cue;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
