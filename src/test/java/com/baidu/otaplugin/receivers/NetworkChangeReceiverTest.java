package com.baidu.otaplugin.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import network.NetworkStateHolder;
import ota.OtaUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The OTA plug-in's connectivity receiver (declared in the manifest for CONNECTIVITY_CHANGE): each change sets the
 * network type the plug-in keeps, 1 on Wi-Fi or Ethernet, 0 on another connected network, -1 when offline.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Context holderContext = NetworkStateHolder.context;
    private final Context otaContext = OtaUtils.appContext;

    @After
    public void tearDown() {
        NetworkStateHolder.context = holderContext;
        OtaUtils.appContext = otaContext;
        NetworkStateHolder.networkType.set(-1);
    }

    private static int typeAfterChange(Application app, int type, NetworkInfo.DetailedState state) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0,
                true, state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return NetworkStateHolder.networkType.get();
    }

    @Test
    public void eachConnectivityChangeSetsTheNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkStateHolder.context = app;   // as the plug-in's start (OtaInitializer) sets them
        OtaUtils.appContext = app;

        assertEquals(1, typeAfterChange(app, ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED));
        assertEquals(0, typeAfterChange(app, ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED));
        assertEquals(1, typeAfterChange(app, ConnectivityManager.TYPE_ETHERNET, NetworkInfo.DetailedState.CONNECTED));
        assertEquals(-1, typeAfterChange(app, ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED));
    }
}
