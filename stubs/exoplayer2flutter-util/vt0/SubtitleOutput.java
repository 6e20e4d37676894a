/* Stand-in for the repackaged ExoPlayer's subtitle contract (minified vt0, renamed SubtitleOutput; not served): the
 * times at which the shown cues change, in ascending order, and the cues shown at a time (microseconds). */
package vt0;

import com.google.android.exoplayer2flutter.text.Cue;

import java.util.List;

public interface SubtitleOutput {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
