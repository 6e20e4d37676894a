package app.notify;

/**
 * A push notification arrived: its title and text, its push type (3 chat message, 7 device number
 * binding, 9 smart capture, 13 chat from a mini-program page, ...) and the JSON payload it carries.
 */
public class NotificationEvent {

    public final String title;
    public final String content;
    public final int type;
    public final String payload;

    public NotificationEvent(String title, String content, int type, String payload) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "NotificationEvent{title='" + title + "', type=" + type + ", payload='" + payload + "'}";
    }
}
