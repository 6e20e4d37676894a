package com.baidu.duer.superapp.device.container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.tws.connect.TwsConnectActivity;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity.ConnectStep;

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
 * The earbuds connect page's device list hears the phone's Bluetooth: Bluetooth turned off while searching moves the
 * page to its list step with the list's tips and the next-step card hidden, and Bluetooth turned back on moves it
 * to searching again with the tip shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsListContainerReceiverTest {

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
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<TwsConnectActivity> controller = Robolectric.buildActivity(TwsConnectActivity.class,
                new Intent(app, TwsConnectActivity.class).putExtra("tws_version", "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8")).setup();
        try {
            TwsConnectActivity page = controller.get();
            assertEquals(ConnectStep.SEARCHING, page.connectStep);   // the page opens searching

            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            send(app, BluetoothAdapter.STATE_OFF);
            assertEquals(ConnectStep.START_CONNECT, page.connectStep);
            assertEquals(View.GONE, page.listTips1View.getVisibility());
            assertEquals(View.GONE, page.nextStepCard.getVisibility());

            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            send(app, BluetoothAdapter.STATE_ON);
            assertEquals(ConnectStep.SEARCHING, page.connectStep);
            assertEquals(View.VISIBLE, page.listTips1View.getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
