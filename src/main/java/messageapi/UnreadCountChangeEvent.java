package messageapi;

/**
 * Posted when the number of unread messages changes (MessageProviderImpl marking messages read), with the new count.
 */
public class UnreadCountChangeEvent {

    public final int count;

    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }
}
