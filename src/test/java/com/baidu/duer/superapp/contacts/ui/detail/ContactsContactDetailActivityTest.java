package com.baidu.duer.superapp.contacts.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.contact.ContactInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A phone contact's detail page: its call button opens the dialer on the contact's number.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsContactDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    @Test
    public void callOpensTheDialerOnTheNumber() {
        ContactInfo contact = new ContactInfo();
        contact.setName("李雷");
        contact.setPhone("13800001234");
        Intent intent = new Intent(app, ContactsContactDetailActivity.class)
                .putExtra("contact_info_json_str", JSON.toJSONString(contact));
        ContactsContactDetailActivity screen =
                Robolectric.buildActivity(ContactsContactDetailActivity.class, intent).setup().get();

        screen.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800001234"), dial.getData());
    }
}
