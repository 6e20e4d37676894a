package com.baidu.duer.dcs.util.asrerror;

/**
 * Counts recognition failures in a row and tells the app's listener of each failure and of the
 * first success after failures.
 */
public class ASRError {
    private static final ASRError INSTANCE = new ASRError();
    private volatile IAsrErrorListener errorListener;
    private int errorCount;

    public static ASRError getInstance() {
        return INSTANCE;
    }

    public void setErrorListener(IAsrErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void occurredError() {
        int count;
        synchronized (this) {
            count = ++errorCount;
        }
        IAsrErrorListener listener = errorListener;
        if (listener != null) {
            listener.onAsrError(count);
        }
    }

    public void occurredSuccess() {
        boolean recovered;
        synchronized (this) {
            recovered = errorCount > 0;
            errorCount = 0;
        }
        IAsrErrorListener listener = errorListener;
        if (recovered && listener != null) {
            listener.onAsrRecovered();
        }
    }

    public void release() {
        synchronized (this) {
            errorCount = 0;
        }
        errorListener = null;
    }
}
