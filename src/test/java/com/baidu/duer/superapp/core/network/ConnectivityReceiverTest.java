package com.baidu.duer.superapp.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The application's connectivity receiver: losing every network shows the "network disconnected" toast (the
 * application's own handler); a network coming back is announced to the screens that wait for it, without a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {
    private final List<String> announced = new ArrayList<>();
    private BaseApplication host;

    @Subscribe
    public void onConnected(NetworkConnectedEvent event) {
        announced.add("connected");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(host);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void lostNetworkShowsTheToastAndAReturnIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        host = BaseApplication.Companion.instanceOf();
        // as the application's start does: the receiver for connectivity changes, itself on the event bus
        app.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        EventBus.getDefault().register(host);
        EventBus.getDefault().register(this);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.core_network_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), announced);

        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connected"), announced);
        assertNull(ShadowToast.getLatestToast());
    }
}
