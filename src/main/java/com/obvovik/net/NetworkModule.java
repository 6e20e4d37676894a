package com.obvovik.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Message;

import com.obvovik.handler.Router;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.jni.model.NetworkState;
import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

/**
 * Watches the device's networks on the engine's call thread. NetworkMonitor posts 4007 (network
 * available, delayed) and 4006 (network changed); each time the active network's state differs
 * from the last one, the native side and the NetworkChangeListener services are told.
 */
public class NetworkModule {

    public static final Logger l = LoggerFactory.getLogger("NetworkModule");

    private final SuperHandler uiHandler;
    private final NetworkMonitor monitor;
    private RtcNativeApi nativeApi;
    private NetworkState lastState = NetworkState.EMPTY_STATE;

    public NetworkModule(Context context, SuperHandler netHandler, SuperHandler uiHandler) {
        this.uiHandler = uiHandler;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        monitor = new NetworkMonitor(netHandler, cm, context);
        if (cm != null) {
            try {
                cm.registerNetworkCallback(new NetworkRequest.Builder().build(), monitor);
            } catch (RuntimeException e) {
                l.severe("registerNetworkCallback: " + e);
            }
        }
    }

    public void setNativeApi(RtcNativeApi nativeApi) {
        this.nativeApi = nativeApi;
    }

    @Router(value = 4006, others = {4007})
    public void handleNetworkChanged(Message msg) {
        NetworkState state = monitor.getActiveNetworkState((Network) msg.obj);
        if (state == null) {
            state = NetworkState.EMPTY_STATE;
        }
        String json = NetworkState.toJsonString(state);
        if (json != null && json.equals(NetworkState.toJsonString(lastState))) {
            return;
        }
        lastState = state;
        l.info("handleNetworkChanged: " + json);
        if (nativeApi != null) {
            nativeApi.notifyNetworkChanged(json);
        }
        NetworkChangeListener listener = ServiceRegistry.createLocalProxy(NetworkChangeListener.class);
        listener.onNetworkChanged(state);
    }
}
