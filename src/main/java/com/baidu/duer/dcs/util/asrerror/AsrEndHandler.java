package com.baidu.duer.dcs.util.asrerror;

import com.baidu.duer.dcs.util.DcsErrorCode;

/**
 * Tells the app when a recognition ends with an error: whether any audio had come back, and the
 * error.
 */
public class AsrEndHandler {
    private static final AsrEndHandler INSTANCE = new AsrEndHandler();
    private volatile IAsrEndListener asrEndListener;

    public static AsrEndHandler getInstance() {
        return INSTANCE;
    }

    public void setAsrEndListener(IAsrEndListener asrEndListener) {
        this.asrEndListener = asrEndListener;
    }

    public void firOnAsrEnd(boolean firstAudioReceived, DcsErrorCode errorCode) {
        IAsrEndListener listener = asrEndListener;
        if (listener != null) {
            listener.onAsrEnd(firstAudioReceived, errorCode);
        }
    }

    public interface IAsrEndListener {
        void onAsrEnd(boolean firstAudioReceived, DcsErrorCode errorCode);
    }
}
