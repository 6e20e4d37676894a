/*
 * Receives server connection status as one of the three STATUS constants.
 */
package com.obvovik.open.video;

public interface RtcSvrConnectionListener {
    int STATUS_CONNECTING = 0;
    int STATUS_CONNECTED = 1;
    int STATUS_DISCONNECTED = 2;

    void onSvrConnectionStatusChanged(int status);
}
