package com.baidu.duer.superapp.contacts.ui.detail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A device of the contacts list, opened by a long press as ContactsFragment opens it: its name, its manager and its
 * number show in the detail rows, and the voice tip names the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsDeviceDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    @Test
    public void showsTheDevice() {
        UserPhoneDevice device = new UserPhoneDevice();
        device.setDeviceName("Kitchen speaker");
        device.setManagerName("Li Lei");
        device.setDuerNumber("95000123");
        device.setClientId("client");
        Intent intent = new Intent(app, ContactsDeviceDetailActivity.class)
                .putExtra("user_phone_device_json_str", JSON.toJSONString(device));
        ContactsDeviceDetailActivity screen =
                Robolectric.buildActivity(ContactsDeviceDetailActivity.class, intent).setup().get();

        assertEquals("Kitchen speaker", desc(screen, R.id.name));
        assertEquals("Li Lei", desc(screen, R.id.manager));
        assertEquals("95000123", desc(screen, R.id.number));
        assertEquals(app.getString(R.string.contacts_detail_query_tip_format, "Kitchen speaker"),
                ((TextView) screen.findViewById(R.id.query_tip)).getText().toString());
    }

    private static String desc(ContactsDeviceDetailActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.desc)).getText().toString();
    }
}
