package com.baidu.duer.dma.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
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
 * The earbuds' voice line (SCO) as the phone's headset profile reports it: the link counts it connected only once
 * its audio is connected, not while it is still connecting, and disconnected again when the audio drops.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerScoStateTest {

    private static void send(Application app, BluetoothDevice device, int audioState) {
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, audioState));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scoCountsConnectedOnlyWhenItsAudioIsConnected() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();
        List<ChannelState> heard = new ArrayList<>();
        ChannelManager channel = new ChannelManager(app);   // as the DMA device builds its channel
        channel.registerChannelListener(new OnChannelListener() {
            @Override
            public void onDeviceState(BluetoothDevice device, ChannelState state) {
                heard.add(state);
            }

            @Override
            public void onError(DmaError error) {
            }
        });
        BluetoothDevice earbuds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");

        send(app, earbuds, BluetoothHeadset.STATE_AUDIO_CONNECTING);
        assertFalse(channel.isScoConnected());
        send(app, earbuds, BluetoothHeadset.STATE_AUDIO_CONNECTED);
        assertTrue(channel.isScoConnected());
        send(app, earbuds, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
        assertFalse(channel.isScoConnected());

        assertEquals(List.of(ChannelState.SCO_CONNECT, ChannelState.SCO_DISCONNECT), heard);
    }
}
