package com.baidu.duer.superapp.device.container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.ui.DmaDeviceListActivity;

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
 * The smart Bluetooth device list (/device/DmaDeviceListActivity) hears the phone's Bluetooth: turned off, the
 * search stops and its tip goes; turned back on, the list searches again with the tip shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceListContainerReceiverTest {

    private static void send(Application app, int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOffAndOnStopAndRestartTheSearch() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        new DeviceObserverRegistrar().register();   // the device module's container factory
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<DmaDeviceListActivity> controller = Robolectric.buildActivity(DmaDeviceListActivity.class,
                new Intent(app, DmaDeviceListActivity.class)).setup();
        try {
            BluetoothDeviceListContainer list = controller.get().listContainer;
            assertEquals(View.VISIBLE, list.searchTipView.getVisibility());   // it opens searching

            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            send(app, BluetoothAdapter.STATE_OFF);
            assertEquals(View.INVISIBLE, list.searchTipView.getVisibility());

            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            send(app, BluetoothAdapter.STATE_ON);
            assertEquals(View.VISIBLE, list.searchTipView.getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
