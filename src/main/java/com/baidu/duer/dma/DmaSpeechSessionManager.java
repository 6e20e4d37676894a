/*
 * Holds the id of the current speech dialog in one process-wide instance. A new random UUID is
 * created for each session, incoming ids are compared against it, and it is reset to an empty
 * string when a session ends or fails. Every accessor is synchronized on the instance, so threads
 * see one consistent value.
 */
package com.baidu.duer.dma;

import com.baidu.duer.dma.utils.Logger;

import java.util.UUID;

/**
 * 类描述：管理dma 语音会话的 dialogId
 * 要注意在会话结束或异常之后需要设置invalid
 */
public class DmaSpeechSessionManager {

    private static final String TAG = "DmaSpeechSessionManager";

    /**
     * Null until the first create or set call.
     */
    private String activeSpeechDialogId;

    private DmaSpeechSessionManager() {
    }

    public static DmaSpeechSessionManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public synchronized String createActiveSpeechDialogId() {
        activeSpeechDialogId = UUID.randomUUID().toString();
        Logger.d(TAG, "createActiveSpeechDialogId: " + activeSpeechDialogId);
        return activeSpeechDialogId;
    }

    public synchronized String getActiveSpeechDialogId() {
        Logger.d(TAG, "getActiveSpeechDialogId:" + activeSpeechDialogId);
        return activeSpeechDialogId;
    }

    public synchronized void invalidActiveSpeechDialogId() {
        activeSpeechDialogId = "";
        Logger.d(TAG, "invalidActiveSpeechDialogId ");
    }

    /**
     * True only for an equal id; before any id is created it is false for every input.
     */
    public synchronized boolean isActiveSpeechDialogId(String dialogId) {
        return activeSpeechDialogId != null && activeSpeechDialogId.equals(dialogId);
    }

    public synchronized void setActiveSpeechDialogId(String activeSpeechDialogId) {
        Logger.d(TAG, "setActiveSpeechDialogId: " + activeSpeechDialogId);
        this.activeSpeechDialogId = activeSpeechDialogId;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates INSTANCE lazily and
     * only once.
     */
    public static class SingleTonHolder {
        private static final DmaSpeechSessionManager INSTANCE = new DmaSpeechSessionManager();

        private SingleTonHolder() {
        }
    }
}
