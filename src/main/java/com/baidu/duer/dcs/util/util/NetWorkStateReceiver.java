package com.baidu.duer.dcs.util.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Told by the system when the network changes; tells its listener the new network type, or -1
 * when there is none.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    private INetWorkStateListener listener;

    public void setOnNetWorkStateListener(INetWorkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int type = info != null && info.isConnected() ? info.getType() : -1;
        INetWorkStateListener current = listener;
        if (current != null) {
            current.onNetWorkStateChange(type);
        }
    }

    public interface INetWorkStateListener {
        void onNetWorkStateChange(int netWorkState);
    }
}
