package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.IntentKeys;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.show.R;

import app.bootstrap.SettingsServiceRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A show device's settings page, opened as ShowDeviceBindManager.openSettingPage opens it (the device's client id and
 * serial): it shows the device's name and the room it stands in; for a device the app does not hold it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoSettingActivityTest {

    private GeneralDevice device;

    private static Intent intent(String clientId, String deviceId) {
        return new Intent(RuntimeEnvironment.getApplication(), NemoSettingActivity.class)
                .putExtra(IntentKeys.CLIENT_ID_KEY, clientId).putExtra(IntentKeys.DEVICE_ID_KEY, deviceId);
    }

    @Test
    public void showsTheDeviceNameAndRoomAndClosesForAnUnknownDevice() {
        HostApplication.install();
        new SettingsServiceRegistrar().register();   // the settings service the page reads, as the start binds it
        DlpDevice info = new DlpDevice();
        info.setClientId("show-client");
        info.setCuid("show-1");
        info.setName("Living room screen");
        info.setGroupName("Kitchen");
        device = new GeneralDevice();
        device.setDlpDevice(info);
        DeviceConnectionManager.getInstance().addDevice(device);

        NemoSettingActivity page = Robolectric.buildActivity(NemoSettingActivity.class,
                intent("show-client", "show-1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals("Living room screen", ((TextView) page.findViewById(R.id.tv_device_nickname)).getText().toString());
        TextView room = page.findViewById(R.id.tv_device_locate);
        assertEquals(View.VISIBLE, room.getVisibility());
        assertEquals("Kitchen", room.getText().toString());

        assertTrue(Robolectric.buildActivity(NemoSettingActivity.class, intent("show-client", "other")).setup().get()
                .isFinishing());
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().removeDevice(device);
    }
}
