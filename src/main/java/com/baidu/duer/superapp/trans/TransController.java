/*
 * Control surface for clients: start audio input, request a stop with a success callback, and
 * register payload, result and state listeners.
 */
package com.baidu.duer.superapp.trans;

public interface TransController {
    void addPayloadListener(TransPayloadListener listener);

    void addStringListener(TransResultListener listener);

    void removePayloadListener(TransPayloadListener listener);

    void removeStringListener(TransResultListener listener);

    void addIntListener(TransStateListener listener);

    void startRecording();

    void addSucceedListener(SucceedListener listener);
}
