package messaging;

import app.notify.NotificationClickEvent;

/**
 * Handles a tapped notification of the message center; the show module hands each NotificationClickEvent to its handler
 * (show.message.MessageInfoDispatcher).
 */
public interface MessageHandler {
    void handle(NotificationClickEvent event);
}
