package voice;

/**
 * Posted when the voice improvement plan was joined or left: the server's status code for it.
 */
public class VoiceImprovePlanEvent {
    public final int statusCode;

    public VoiceImprovePlanEvent(int statusCode) {
        this.statusCode = statusCode;
    }
}
