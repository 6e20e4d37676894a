package event;

/**
 * Posted when a voice request starts recording: whether a wake-up started it, the query sent with
 * it and the recognized text known so far.
 */
public class AsrStartEvent {
    public final boolean isFromWakeUp;
    public final String query;
    public final String asrText;

    public AsrStartEvent(boolean isFromWakeUp, String query, String asrText) {
        this.isFromWakeUp = isFromWakeUp;
        this.query = query;
        this.asrText = asrText;
    }
}
