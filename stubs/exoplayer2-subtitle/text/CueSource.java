/* Stand-in for ExoPlayer's subtitle contract, renamed text.CueSource (package absent from the first commit): the
 * times at which the shown cues change, in ascending order, and the cues shown at a time (microseconds). */
package text;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface CueSource {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
