package event;

/**
 * Posted (sticky) right before recognition starts.
 */
public class PreAsrStartEvent {
    public final boolean fromUser;

    public PreAsrStartEvent(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
