package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told each time the link to the server changes state.
 */
@KeepClassAll
public interface IConnectionStatusListener {
    void onConnectStatus(ConnectionStatus connectionStatus);

    enum ConnectionStatus {
        DISCONNECTED,
        PENDING,
        CONNECTED
    }
}
