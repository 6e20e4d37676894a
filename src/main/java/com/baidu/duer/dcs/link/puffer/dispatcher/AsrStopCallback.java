package com.baidu.duer.dcs.link.puffer.dispatcher;

/**
 * Told when a recognition has stopped.
 */
public interface AsrStopCallback {
    void onSucceed();
}
