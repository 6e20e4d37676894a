/*
 * Callback that receives a message string together with its integer type.
 */
package com.obvovik.open.message;

public interface RtcMessageListener {
    void onMessageReceived(int type, String message);
}
