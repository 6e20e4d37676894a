/*
 * Registered through @Service as a ConnectionListener, it forwards connection changes and incoming
 * messages unchanged to the DlpClientManager singleton.
 */
package com.baidu.duer.superapp.core.impl;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;

import app.socket.client.ConnectionListener;

@Service(declare = ConnectionListener.class)
public class DlpNotifyProviderImpl implements ConnectionListener {
    @Override
    public void onConnectionChanged(boolean connected) {
        DlpClientManager.getInstance().fireOnConnectionStateChange(connected);
    }

    @Override
    public void onMessage(String action, Object payload, Object scope) {
        // action, payload and scope are passed on as-is, without checks.
        DlpClientManager.getInstance().fireOnReceiveMessage(action, payload, scope);
    }
}
