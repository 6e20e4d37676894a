package notificationaction;

/**
 * The command a tap on the player notification sends to AudioNotificationService (its "type" extra: 1 next, 2 previous,
 * 3 play/pause, 4 favourite, 5 close, 6 open the player page).
 */
public class NotificationAction {
    public final int type;

    public NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
