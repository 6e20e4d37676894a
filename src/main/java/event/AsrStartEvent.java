package event;

/**
 * Posted when a voice request starts recording: whether a wake-up started it, the query sent with
 * it, the recognized text known so far and its initiator type (the request source: "WAKEWORD", "TAP", ...).
 */
public class AsrStartEvent {
    public final boolean isFromWakeUp;
    public final String query;
    public final String asrText;
    public final String initiatorType;

    public AsrStartEvent(boolean isFromWakeUp, String query, String asrText) {
        this(isFromWakeUp, query, asrText, null);
    }

    public AsrStartEvent(boolean isFromWakeUp, String query, String asrText, String initiatorType) {
        this.isFromWakeUp = isFromWakeUp;
        this.query = query;
        this.asrText = asrText;
        this.initiatorType = initiatorType;
    }
}
