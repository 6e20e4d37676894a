package events;

/** A picture in the chat was tapped (by its message id): the chat screen opens the picture preview there. */
public class ChatMessagePicClickEvent {
    public final String msgId;

    public ChatMessagePicClickEvent(String msgId) {
        this.msgId = msgId;
    }
}
