package chattask;

import com.baidu.duer.superapp.chat.card.entity.ChatItemInfo;
import com.baidu.duer.superapp.chat.message.MessageTask;

/**
 * A chat message was sent, or sending failed: the task (its uuid finds the message on the chat
 * screen) and, on success, the message as the server keeps it (its msgId, read flag, time, sender).
 */
public class MessageTaskFinishEvent {
    public final MessageTask task;
    public final boolean success;
    public final ChatItemInfo result;

    public MessageTaskFinishEvent(MessageTask task, boolean success, ChatItemInfo result) {
        this.task = task;
        this.success = success;
        this.result = result;
    }
}
