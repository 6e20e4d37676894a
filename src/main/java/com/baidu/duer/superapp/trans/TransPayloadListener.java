/*
 * Callback called with each engine payload the request manager passes on.
 */
package com.baidu.duer.superapp.trans;

public interface TransPayloadListener {
    void onPayloadReceived(TransPayload payload);
}
