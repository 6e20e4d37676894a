/*
 * Implements message sending by passing each type and payload to the native engine's sendWsMessage
 * with an empty third argument, and stores the listener in RtcListenerHolder.
 */
package com.obvovik;

import com.obvovik.jni.RtcNativeApi;
import com.obvovik.open.message.RtcMessageListener;
import com.obvovik.open.message.RtcMessageService;
import com.obvovik.ui.RtcListenerHolder;

class RtcMessageServiceImpl implements RtcMessageService {

    private final RtcNativeApi callEngine;

    public RtcMessageServiceImpl(RtcNativeApi callEngine) {
        this.callEngine = callEngine;
    }

    @Override
    public void sendMessage(int type, String payload) {
        callEngine.sendWsMessage(type, payload, "");
    }

    @Override
    public void setMessageListener(RtcMessageListener listener) {
        RtcListenerHolder.setMessageListener(listener);
    }
}
