package com.baidu.duer.dcs.util;

import com.baidu.duer.dcs.api.IAsrEventListener;

/**
 * Hands the recognizer's speech start and end points to the app's listener.
 */
public class RecordAsrPointHelper {
    private static final RecordAsrPointHelper INSTANCE = new RecordAsrPointHelper();
    private volatile IAsrEventListener asrEventListener;

    public static RecordAsrPointHelper getInstance() {
        return INSTANCE;
    }

    public void setAsrEventListener(IAsrEventListener asrEventListener) {
        this.asrEventListener = asrEventListener;
    }

    public void fireAsrEventBeginListener(long time, String params, int type) {
        IAsrEventListener listener = asrEventListener;
        if (listener != null) {
            listener.onAsrEventBegin(time, params, type);
        }
    }

    public void fireAsrEventEndListener(long time, String params, int type) {
        IAsrEventListener listener = asrEventListener;
        if (listener != null) {
            listener.onAsrEventEnd(time, params, type);
        }
    }

    public void release() {
        asrEventListener = null;
    }
}
