/*
 * Adapts SafeHandler to a plain Handler.Callback with no target, so every message reaches the
 * callback when one is set.
 */
package com.valvirex.vulture.utils;

import android.os.Message;

public class SafeHandlerAdapter extends SafeHandler<Object> {

    private final Callback callback;

    public SafeHandlerAdapter() {
        super(null);
        this.callback = null;
    }

    public SafeHandlerAdapter(Callback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Object obj, Message msg) {
        // Passes a copy because the looper may recycle the original after dispatch; the callback's
        // boolean result is ignored.
        if (this.callback != null)
            this.callback.handleMessage(Message.obtain(msg));
    }

}
