/*
 * Holds a fixed set of timed cues and answers which cues are visible at a given time and where the
 * next change happens. The constructor flattens each entry's start and end into timeBounds by
 * entry index and keeps a sorted copy in sortedTimes, which the event-time methods index into.
 * getCues scans timeBounds linearly. It passes ordinary cues through and collects cues whose d
 * field equals -Float.MAX_VALUE, then appends those afterwards in start-time order.
 */
package eu0;

import com.google.android.exoplayer2flutter.text.Cue;

import iu0.Assertions;
import iu0.SortedArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements vt0.SubtitleOutput {

    public final List<CueEntry> entries;
    /**
     * Entry i's start is at 2*i and its end at 2*i+1; getCues relies on this layout.
     */
    public final long[] timeBounds;
    /**
     * Every start and end sorted together with duplicates kept, so entries [0,5) and [2,8) give
     * {0,2,5,8} and an event count of four.
     */
    public final long[] sortedTimes;

    /**
     * Create a cue timeline.
     *
     * @param entries The {@link CueEntry} instances in the timeline.
     */
    public CueTimeline(List<CueEntry> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
        timeBounds = new long[2 * entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            CueEntry entry = entries.get(i);
            int boundsIndex = 2 * i;
            timeBounds[boundsIndex] = entry.startTime;
            timeBounds[boundsIndex + 1] = entry.endTime;
        }
        sortedTimes = Arrays.copyOf(timeBounds, timeBounds.length);
        Arrays.sort(sortedTimes);
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedTimes.length);
        return sortedTimes[index];
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int nextTimeIndex =
                SortedArrays.binarySearchCeil(
                        sortedTimes,
                        /* value= */ timeUs,
                        false,
                        false);
        // An index at or past the array length means no event time follows timeUs, reported as -1.
        return nextTimeIndex < sortedTimes.length ? nextTimeIndex : -1;
    }

    @Override
    public int getEventTimeCount() {
        return sortedTimes.length;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> cues = new ArrayList<>();
        List<CueEntry> bottomAnchoredCues = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            // Start is inclusive and end exclusive: for [0,5), a query at 5 no longer includes the
            // cue.
            if (timeBounds[2 * i] <= timeUs && timeUs < timeBounds[2 * i + 1]) {
                CueEntry entry = entries.get(i);
                Cue cue = entry.cue;
                if (cue.d == -3.4028235E38F) {
                    bottomAnchoredCues.add(entry);
                } else {
                    cues.add(cue);
                }
            }
        }
        // Collections.sort is stable, so cues with equal start times keep their entry order.
        Collections.sort(
                bottomAnchoredCues, (cue1, cue2) -> compareStartTimes(cue1, cue2));

        for (int i = 0; i < bottomAnchoredCues.size(); i++) {
            CueEntry entry = bottomAnchoredCues.get(i);
            // Stack these cues in start time order, using descending line numbers.
            int verticalLayer = -1 - i;
            cues.add(entry.cue.a().t(verticalLayer, 1).a());
        }

        return cues;
    }

    public static int compareStartTimes(CueEntry cue1, CueEntry cue2) {
        return Long.compare(cue1.startTime, cue2.startTime);
    }
}
