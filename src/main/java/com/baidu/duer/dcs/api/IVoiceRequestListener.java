package com.baidu.duer.dcs.api;

/**
 * Told once a voice request was cancelled or ended.
 */
public interface IVoiceRequestListener {
    void onSucceed();
}
