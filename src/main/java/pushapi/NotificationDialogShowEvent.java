package pushapi;

/** Posted when the notification permission dialog is about to show. */
public class NotificationDialogShowEvent {
}
