/*
 * Serves subtitle cues from two parallel arrays, where cues[i] starts at cueTimes[i]. Lookups
 * binary-search the times, which must be in ascending order, and each time maps to at most one
 * cue.
 */
package subtitle;

import com.google.android.exoplayer2.text.Cue;

import media.Assertions;

import media.MediaUtil;

import java.util.Collections;
import java.util.List;

import text.CueSource;

public final class CueTimeline implements CueSource {

  public final Cue[] cues;
  public final long[] cueTimes;

  public CueTimeline(Cue[] cues, long[] cueTimes) {
    this.cues = cues;
    this.cueTimes = cueTimes;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < cueTimes.length);
    return cueTimes[index];
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    int index =
        MediaUtil.binarySearchCeil(cueTimes, timeUs, false, false);
    // A result equal to the array length means no event lies at or after timeUs, which is reported
    // as -1.
    return (index < cueTimes.length) ? index : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    int index =
        MediaUtil.binarySearchFloor(cueTimes, timeUs, true, false);
    // A time before the first event, or a null slot that ends the previous cue, yields no cues.
    return (index == -1 || cues[index] == null)
        ? Collections.<Cue>emptyList()
        : Collections.singletonList(cues[index]);
  }

  @Override
  public int getEventTimeCount() {
    return cueTimes.length;
  }
}
