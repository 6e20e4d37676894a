package com.baidu.duer.superapp.device.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaNotify;
import com.baidu.duer.dma.OnDmaConnectionListener;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.device.eventbus.DeviceConnectionListener;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The system's Bluetooth broadcasts, through the receiver the device module registers (BTObserver): an audio (A2DP)
 * link to a device coming up or going down reaches the device manager's listeners, and Bluetooth turned off during a
 * device connection fails that connection as "bluetooth is closed".
 */
@RunWith(RobolectricTestRunner.class)
public class BTStateBroadcastReceiverTest {
    private Application app;
    private final List<String> heard = new ArrayList<>();
    private final DeviceConnectionListener listener = (connected, device) -> heard.add(connected + " " + device.getAddress());
    private BTObserver observer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        DeviceManager.getInstance().addListener(listener);
        observer = new BTObserver(app);   // as DeviceModule registers it
        observer.register();
    }

    @After
    public void tearDown() {
        observer.unregister();
        DeviceManager.getInstance().removeListener(listener);
        ConnectionStateEngine.destroy();
    }

    @Test
    public void audioLinkChangesReachTheDeviceListeners() {
        BluetoothDevice buds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, buds).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, buds).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        // a broadcast without its device is dropped
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true 00:11:22:33:44:55", "false 00:11:22:33:44:55"), heard);
    }

    @Test
    public void bluetoothOffFailsTheConnectionUnderWay() {
        final DmaError[] failed = new DmaError[1];
        ConnectionStateEngine.init("00:11:22:33:44:55", null, "My buds", new OnDmaConnectionListener() {
            @Override
            public void onDeviceState(DeviceConnectContext state) {
            }

            @Override
            public void onError(DmaError dmaError) {
                failed[0] = dmaError;
            }

            @Override
            public void onNotify(DmaNotify dmaNotify) {
            }
        });
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51, failed[0].getErrorCode());
        assertEquals(51, ConnectionStateEngine.getInstance().getConnectContext().getError().getErrorCode());
        assertTrue(ConnectionStateEngine.isEmpty());
    }
}
