package com.baidu.duer.superapp.device.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.VolumeEvent;

import app.bootstrap.UserServiceRegistrar;
import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone holder's pairing page, opened as the holder list's connect button opens it (the picked card in
 * "cardInfo"): Bluetooth turned off, as the holder list reports it, closes the page; turned on, it stays.
 */
@RunWith(RobolectricTestRunner.class)
public class BracketPairActivityTest {

    @Test
    public void bluetoothTurnedOffClosesThePage() {
        HostApplication.install();
        new UserServiceRegistrar().register();
        BluetoothDeviceCardInfo card = new BluetoothDeviceCardInfo(Channel.RFCOMM, "00:11:22:33:44:55");
        card.setTitle("Holder");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BracketPairActivity.class).putExtra("cardInfo", card);
        ActivityController<BracketPairActivity> page = Robolectric.buildActivity(BracketPairActivity.class, intent).setup();
        try {
            EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_ON));
            assertFalse(page.get().isFinishing());
            EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_OFF));
            assertTrue(page.get().isFinishing());
        } finally {
            page.destroy();
        }
    }
}
