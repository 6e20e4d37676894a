package event;

/**
 * Posted when the navigation voice (TTS) mode was changed: the mode's index and its name.
 */
public class TtsModeChangedEvent {
    public final int mode;
    public final String name;

    public TtsModeChangedEvent(int mode, String name) {
        this.mode = mode;
        this.name = name;
    }
}
