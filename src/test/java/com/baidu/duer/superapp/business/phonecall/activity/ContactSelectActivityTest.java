package com.baidu.duer.superapp.business.phonecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.business.phonecall.PhoneCallType;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The contact picker a voice call opens when the name matches several contacts: it comes up with the spoken hint and
 * a row for each contact's name and each of its numbers; with no contacts it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static ContactInfo contact(String name, String... numbers) {
        ContactInfo contact = new ContactInfo();
        contact.setName(name);
        ArrayList<ContactInfo.NumberInfo> list = new ArrayList<>();
        for (String n : numbers) {
            ContactInfo.NumberInfo info = new ContactInfo.NumberInfo();
            info.setPhoneNumber(n);
            info.setNumberType("mobile");
            list.add(info);
        }
        contact.setPhoneNumbersList(list);
        return contact;
    }

    @Test
    public void pickerOpensWithEveryContactAndNumber() {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        contacts.add(contact("Wang Fang", "13800000001", "13800000002"));
        contacts.add(contact("Wang Lei", "13900000003"));
        Intent intent = new Intent(app, ContactSelectActivity.class)
                .putExtra(ContactSelectActivity.EXTRA_TYPE, PhoneCallType.PHONE_CALL)
                .putExtra(ContactSelectActivity.EXTRA_CONTACT_INFO, contacts);
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, picker.contactSelectView.hintView.getVisibility());
        RecyclerView list = picker.contactSelectView.recyclerView;
        // a row for each contact's name, one for each of its numbers, and the closing blank row
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void launchWithoutContactsClosesAtOnce() {
        Intent intent = new Intent(app, ContactSelectActivity.class)
                .putExtra(ContactSelectActivity.EXTRA_TYPE, PhoneCallType.PHONE_CALL);
        assertTrue(Robolectric.buildActivity(ContactSelectActivity.class, intent).create().get().isFinishing());
    }
}
