package com.baidu.duer.superapp.device.container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
import inject.DeviceObserverRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The bracket connect page's device list hears the phone's Bluetooth: Bluetooth turned off hides the list's tips
 * and the next-step card, and Bluetooth turned back on moves the page to searching with the tips shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class BracketListContainerReceiverTest {

    private static void send(Application app, int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOffAndOnChangeThePage() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        new DeviceObserverRegistrar().register();   // the device module's container factory
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<BracketConnectActivity> controller = Robolectric.buildActivity(BracketConnectActivity.class).setup();
        try {
            BracketConnectActivity page = controller.get();
            assertEquals(BracketConnectActivity.ConnectStep.START_CONNECT, page.connectStep);
            assertEquals(View.VISIBLE, page.listTipsView1.getVisibility());

            send(app, BluetoothAdapter.STATE_OFF);
            assertEquals(View.GONE, page.listTipsView1.getVisibility());
            assertEquals(View.GONE, page.nextStepCard.getVisibility());

            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            send(app, BluetoothAdapter.STATE_ON);
            assertEquals(BracketConnectActivity.ConnectStep.SEARCHING, page.connectStep);
            assertEquals(View.VISIBLE, page.listTipsView1.getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
