/* Stand-in for the app's event pushapi.NotificationDialogShowEvent (package absent from the first commit): posted
 * when the notification permission dialog is about to show. */
package pushapi;

public class NotificationDialogShowEvent {
}
