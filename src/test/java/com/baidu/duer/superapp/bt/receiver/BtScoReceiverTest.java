package com.baidu.duer.superapp.bt.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SCO receiver the Bluetooth voice service registers: the headset's audio link state, which the receiver
 * handles, is among the broadcasts it registers for.
 */
@RunWith(RobolectricTestRunner.class)
public class BtScoReceiverTest {
    private BtScoReceiver receiver;

    @Before
    public void setUp() {
        HostApplication.install();
        ShadowLog.clear();
        receiver = new BtScoReceiver();
        receiver.registerReceiver();
    }

    @After
    public void tearDown() {
        RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
    }

    @Test
    public void headsetAudioLinkReachesTheReceiver() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("bt_tag").stream()
                .anyMatch(l -> l.msg.contains("BluetoothProfile SCO STATE_AUDIO_CONNECTED")));
    }
}
