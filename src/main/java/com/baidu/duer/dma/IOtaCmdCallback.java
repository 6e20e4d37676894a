package com.baidu.duer.dma;

/**
 * Answer to a request to put the device into OTA mode: true once the device confirmed it.
 */
public interface IOtaCmdCallback {
    void onCallback(boolean isSuccess);
}
