/*
 * Mutable holder for one byte payload with its start and end times.
 */
package playback;

public class PlaybackBuffer {
    public byte[] payload;
    public long startTime;
    public long endTime;
}
