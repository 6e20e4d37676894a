/*
 * Turns each connectivity broadcast it receives into an EventBus event. onReceive derives a
 * connected flag from the intent, and postConnectivityEvent posts a NetworkConnectedEvent or a
 * NetworkDisconnectedEvent on the default bus, so subscribers never read the broadcast themselves.
 */
package com.baidu.duer.superapp.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.duer.superapp.service.network.NetworkConnectedEvent;
import com.baidu.duer.superapp.service.network.NetworkDisconnectedEvent;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 网络连接状态接收器
 *
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final String TAG = "ConnectivityReceiver";

    public final void postConnectivityEvent(boolean connected) {
        if (connected) {
            EventBus.getDefault().post(new NetworkConnectedEvent());
        } else {
            EventBus.getDefault().post(new NetworkDisconnectedEvent());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_NO_CONNECTIVITY extra defaults to false, so a broadcast without it is
        // reported as connected.
        boolean isConnected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        Logger.tag(TAG).d("onReceive:: isConnected=" + isConnected);
        postConnectivityEvent(isConnected);
    }

}
