package app.notify;

/**
 * A notification or message card was tapped: which message (its id, or the push type for a
 * system notification) and the notification's JSON payload.
 */
public class NotificationClickEvent {

    public final long messageId;
    public final String payload;

    public NotificationClickEvent(long messageId, String payload) {
        this.messageId = messageId;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "NotificationClickEvent{messageId=" + messageId + ", payload='" + payload + "'}";
    }
}
