package com.baidu.duer.superapp.audio.interconnect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;

import app.bootstrap.AudioContainerFactory;
import app.bootstrap.AudioServiceRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Media, the interconnect settings (/audio/InterconnectSettingActivity): its device list dialog opens while no device
 * is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class InterconnectListDialogFragmentTest {

    @Test
    public void opensWithNoDeviceSelected() {
        HostApplication.install();
        new AudioServiceRegistrar().register();
        new AudioContainerFactory().inject();
        InterconnectSettingActivity screen = Robolectric.buildActivity(InterconnectSettingActivity.class).setup().get();
        assertTrue(DeviceConnectionManager.getInstance().getSelectedDevice() == null);

        InterconnectListDialogFragment list = InterconnectListDialogFragment.newInstance(true);
        list.show(screen.getSupportFragmentManager(), "device_interconnect");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.getDialog().isShowing());
    }
}
