package playback;

/** The first audio of a play came out, duration ms after the play started (posted by PlayBlockMonitor). */
public class AudioStartEvent {
    public final long duration;

    public AudioStartEvent(long duration) {
        this.duration = duration;
    }
}
