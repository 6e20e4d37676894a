/*
 * Callback that receives a protocol message together with its integer message code.
 */
package com.obvovik.media.whiteboard;

public interface MessageCallback {
    void onMessage(int what, ProtocMessage message);
}
