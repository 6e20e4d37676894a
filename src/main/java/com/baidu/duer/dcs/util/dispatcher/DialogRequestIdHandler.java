package com.baidu.duer.dcs.util.dispatcher;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Keeps the id of the active dialog request: directives of other (older) requests are dropped.
 * An id made ahead (createNextActiveDialogRequestId) becomes active with the next request.
 */
public class DialogRequestIdHandler {
    private volatile String activeDialogRequestId = "";
    private volatile String nextActiveDialogRequestId;

    public DialogRequestIdHandler() {
    }

    public static DialogRequestIdHandler getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DialogRequestIdHandler INSTANCE = new DialogRequestIdHandler();
    }

    /**
     * Makes a new id active (the one made ahead, if any) and returns it.
     */
    public synchronized String createActiveDialogRequestId() {
        String id = nextActiveDialogRequestId;
        nextActiveDialogRequestId = null;
        activeDialogRequestId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
        return activeDialogRequestId;
    }

    /**
     * Makes the id the next request will use, without making it active yet.
     */
    public synchronized String createNextActiveDialogRequestId() {
        nextActiveDialogRequestId = UUID.randomUUID().toString();
        return nextActiveDialogRequestId;
    }

    public String getActiveDialogRequestId() {
        return activeDialogRequestId;
    }

    public synchronized void setActiveDialogRequestId(String dialogRequestId) {
        activeDialogRequestId = dialogRequestId == null ? "" : dialogRequestId;
    }

    public boolean isActiveDialogRequestId(String dialogRequestId) {
        return !TextUtils.isEmpty(dialogRequestId) && dialogRequestId.equals(activeDialogRequestId);
    }

    /**
     * No request is active any more: directives still coming for the current one are dropped.
     */
    public synchronized void interruptCurrentActiveDialogRequestId() {
        activeDialogRequestId = "";
    }
}
