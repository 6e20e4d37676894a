package com.baidu.duer.dcs.util.asrerror;

/**
 * Told when recognition keeps failing (errorCount failures in a row) and when it works again.
 */
public interface IAsrErrorListener {
    void onAsrError(int errorCount);

    void onAsrRecovered();
}
