/* Stand-in for the app's message handler interface messaging.MessageHandler (package absent from the first
 * commit): what handles a tapped notification of the message center; the show module hands each
 * NotificationClickEvent to its handler (show.message.MessageInfoDispatcher). */
package messaging;

import app.notify.NotificationClickEvent;

public interface MessageHandler {
    void handle(NotificationClickEvent event);
}
