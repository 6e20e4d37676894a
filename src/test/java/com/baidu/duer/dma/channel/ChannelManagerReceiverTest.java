package com.baidu.duer.dma.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.UserServiceRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earbuds' link (the DMA channel) hears the phone's Bluetooth: the adapter turned off is reported as the
 * channel's "Bluetooth closed" state, the earbuds' audio profile connecting as "A2DP connected" for that device, and
 * an audio-profile change that names no device as channel error 40, and the linked earbuds dropping their link (ACL)
 * as channel error 66, whatever the case of the address they were linked by.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerReceiverTest {

    private static void send(Application app, Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothChangesReachTheLinksListeners() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the device module signs in with (the app's own BT receiver hears these too)
        List<String> heard = new ArrayList<>();
        ChannelManager channel = new ChannelManager(app);   // as the DMA device builds its channel
        channel.registerChannelListener(new OnChannelListener() {
            @Override
            public void onDeviceState(BluetoothDevice device, ChannelState state) {
                heard.add(state + (device == null ? "" : "@" + device.getAddress()));
            }

            @Override
            public void onError(DmaError error) {
                heard.add("error " + error.getErrorCode());
            }
        });
        BluetoothDevice earbuds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

        send(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        send(app, new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        send(app, new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));

        assertEquals(List.of("BT_CLOSED", "A2DP_CONNECTED@00:11:22:33:44:55", "error 40"), heard);
    }

    @Test
    public void theEarbudsDroppingTheirLinkIsHeardWhenTheirAddressWasGivenInLowerCase() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();
        List<String> heard = new ArrayList<>();
        ChannelManager channel = new ChannelManager(app);
        channel.registerChannelListener(new OnChannelListener() {
            @Override
            public void onDeviceState(BluetoothDevice device, ChannelState state) {
            }

            @Override
            public void onError(DmaError error) {
                heard.add("error " + error.getErrorCode());
            }
        });
        channel.connect("00:11:22:33:44:aa", Channel.BLE);
        shadowOf(Looper.getMainLooper()).idle();

        // the system names the device by its upper-case address
        send(app, new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:AA")));

        assertEquals(List.of("error 66"), heard);
    }
}
