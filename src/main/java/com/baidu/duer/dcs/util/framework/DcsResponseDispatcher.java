package com.baidu.duer.dcs.util.framework;

import com.baidu.duer.dcs.api.IDcsResponseDispatcher;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches the directives of the server's responses, in the order they came, on one thread.
 * Directives of a dialog (they carry a dialog request id) wait while that thread is blocked
 * (speech playing: blockWithDialogIdThread), and those of a dialog that is no longer active are
 * dropped; directives without a dialog request id go at once. A directive can also hold the
 * queue until the screen reports its render finished (blockWaitRenderFinish). Speak audio that
 * comes with the response is kept by content id for the voice output module.
 */
public class DcsResponseDispatcher implements IDcsResponseDispatcher {
    private static final String TAG = "DcsResponseDispatcher";

    private final IResponseHandler handler;
    private final LinkedList<Directive> dialogQueue = new LinkedList<>();
    private final Map<String, AudioData> audioDataMap = new ConcurrentHashMap<>();
    private final Map<String, String> attachments = new ConcurrentHashMap<>();
    private final Set<String> waitRenderTokens = new HashSet<>();
    private final List<IAudioDataListener> audioDataListeners = new ArrayList<>();
    private boolean blocked;
    private volatile boolean released;
    private final Thread dispatchThread;

    public DcsResponseDispatcher(IResponseHandler handler) {
        this.handler = handler;
        dispatchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                dispatchLoop();
            }
        }, "DcsResponseDispatcher");
        dispatchThread.setDaemon(true);
        dispatchThread.start();
    }

    @Override
    public void onResponseBody(DcsResponseBody responseBody) {
        if (responseBody == null || responseBody.getDirective() == null) {
            return;
        }
        Directive directive = responseBody.getDirective();
        String dialogRequestId = dialogRequestIdOf(directive);
        if (dialogRequestId == null) {
            handler.onDirective(directive);
            return;
        }
        if (!DialogRequestIdHandler.getInstance().isActiveDialogRequestId(dialogRequestId)) {
            LogUtil.dc(TAG, "drop directive of an inactive dialog: " + directive.getName());
            return;
        }
        synchronized (dialogQueue) {
            dialogQueue.add(directive);
            dialogQueue.notifyAll();
        }
    }

    @Override
    public void onAudioData(AudioData audioData) {
        if (audioData == null) {
            return;
        }
        if (audioData.contentId != null) {
            audioDataMap.put(audioData.contentId, audioData);
        }
        List<IAudioDataListener> listeners;
        synchronized (audioDataListeners) {
            listeners = new ArrayList<>(audioDataListeners);
        }
        for (IAudioDataListener listener : listeners) {
            listener.onAudioData(audioData);
        }
    }

    @Override
    public void onAttachment(String attachment, String attachmentId) {
        if (attachmentId != null && attachment != null) {
            attachments.put(attachmentId, attachment);
        }
    }

    @Override
    public void onParseFailed(String info) {
        LogUtil.ec(TAG, "onParseFailed: " + info);
        handler.onParseFailed(info);
    }

    /** The audio that came for the given content id, if any; it is handed out once. */
    public AudioData takeAudioData(String contentId) {
        return contentId == null ? null : audioDataMap.remove(contentId);
    }

    public String getAttachment(String attachmentId) {
        return attachmentId == null ? null : attachments.get(attachmentId);
    }

    public void addAudioDataListener(IAudioDataListener listener) {
        synchronized (audioDataListeners) {
            if (listener != null && !audioDataListeners.contains(listener)) {
                audioDataListeners.add(listener);
            }
        }
    }

    public void removeAudioDataListener(IAudioDataListener listener) {
        synchronized (audioDataListeners) {
            audioDataListeners.remove(listener);
        }
    }

    /** Holds the dialog directives (speech is playing). */
    public void blockWithDialogIdThread() {
        synchronized (dialogQueue) {
            blocked = true;
        }
    }

    public void unBlockWithDialogIdThread() {
        synchronized (dialogQueue) {
            blocked = false;
            dialogQueue.notifyAll();
        }
    }

    /** Holds the dialog directives until the render with this token reports finished. */
    public void blockWaitRenderFinish(String token) {
        synchronized (dialogQueue) {
            if (token != null) {
                waitRenderTokens.add(token);
            }
        }
    }

    public void unBlockWaitRenderFinish(String token) {
        synchronized (dialogQueue) {
            waitRenderTokens.remove(token);
            dialogQueue.notifyAll();
        }
    }

    @Override
    public void unBlockAll() {
        synchronized (dialogQueue) {
            blocked = false;
            waitRenderTokens.clear();
            dialogQueue.notifyAll();
        }
    }

    @Override
    public void interruptDispatch() {
        synchronized (dialogQueue) {
            dialogQueue.clear();
            audioDataMap.clear();
            attachments.clear();
            blocked = false;
            waitRenderTokens.clear();
            dialogQueue.notifyAll();
        }
    }

    /** True while a Speak or Listen directive waits in the queue. */
    public boolean hasSpeakOrListen() {
        synchronized (dialogQueue) {
            for (Directive directive : dialogQueue) {
                String name = directive.getName();
                if ("Speak".equals(name) || "Listen".equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void release() {
        released = true;
        interruptDispatch();
        dispatchThread.interrupt();
    }

    private void dispatchLoop() {
        while (!released) {
            Directive directive;
            synchronized (dialogQueue) {
                while (!released && (dialogQueue.isEmpty() || blocked || !waitRenderTokens.isEmpty())) {
                    try {
                        dialogQueue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (released) {
                    return;
                }
                directive = dialogQueue.poll();
            }
            String dialogRequestId = dialogRequestIdOf(directive);
            if (dialogRequestId != null
                    && !DialogRequestIdHandler.getInstance().isActiveDialogRequestId(dialogRequestId)) {
                continue;
            }
            try {
                handler.onDirective(directive);
            } catch (Exception e) {
                LogUtil.ec(TAG, "dispatch " + directive.getName() + " failed: " + e);
            }
        }
    }

    private static String dialogRequestIdOf(Directive directive) {
        Header header = directive.header;
        if (header instanceof DialogRequestIdHeader) {
            String id = ((DialogRequestIdHeader) header).getDialogRequestId();
            return id == null || id.isEmpty() ? null : id;
        }
        return null;
    }

    /** Where the dispatcher hands the directives (the framework). */
    public interface IResponseHandler {
        void onDirective(Directive directive);

        void onParseFailed(String info);
    }

    /** Told of each speak audio that comes with a response. */
    public interface IAudioDataListener {
        void onAudioData(AudioData audioData);
    }
}
