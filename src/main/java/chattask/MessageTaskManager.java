package chattask;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.chat.message.MessageTask;
import com.baidu.duer.superapp.chat.module.MessageSenderResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayDeque;

import app.request.JsonRequest;
import chat.MessageBoxPaths;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import logging.Logger2;

/**
 * Sends chat messages to the message box one after another, in the order they were added; each
 * answer is posted as a MessageTaskFinishEvent.
 */
public class MessageTaskManager {
    private static final String TAG = "MessageTaskManager";
    private static final MessageTaskManager INSTANCE = new MessageTaskManager();

    private final ArrayDeque<MessageTask> queue = new ArrayDeque<>();
    private boolean sending;

    private MessageTaskManager() {
    }

    public static MessageTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(MessageTask task) {
        queue.add(task);
        if (!sending) {
            sendNext();
        }
    }

    private synchronized void sendNext() {
        MessageTask task = queue.poll();
        if (task == null) {
            sending = false;
            return;
        }
        sending = true;
        JsonRequest<MessageSenderResult> request = new JsonRequest<>(MessageSenderResult.class,
                MessageBoxPaths.PATH_SEND_CHAT_MESSAGE, new ResponseCallback2<MessageSenderResult>() {
            @Override
            public void onSuccess(@NonNull Response2<MessageSenderResult> response) {
                MessageSenderResult result = response.getResult();
                boolean ok = result != null && result.status == 0 && result.data != null
                        && result.data.message != null;
                finish(task, ok, ok ? result.data.message : null);
            }

            @Override
            public void onFail(int code, Throwable e) {
                Logger2.tag(TAG).warn("send failed: " + code + " " + e);
                finish(task, false, null);
            }
        });
        request.setBody(task.content);
        HttpClient.getInstance().post(request);
    }

    private void finish(MessageTask task, boolean success, com.baidu.duer.superapp.chat.card.entity.ChatItemInfo result) {
        EventBus.getDefault().post(new MessageTaskFinishEvent(task, success, result));
        sendNext();
    }
}
