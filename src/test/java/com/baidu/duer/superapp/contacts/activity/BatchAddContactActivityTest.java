package com.baidu.duer.superapp.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.contacts.ContactsHelper;
import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.contacts.bean.PhoneContactInfo;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.contact.ContactInfo;

import java.util.Arrays;
import java.util.Collections;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Contacts, batch add from the phone book, opened by the add-contact page with the phone book it has merged: every
 * contact not yet among the user's contacts is ticked and counted, and "select all" unticks them again, which turns
 * the upload off.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchAddContactActivityTest {

    @After
    public void tearDown() {
        ContactsHelper.INSTANCE.clearCache();
    }

    @Test
    public void contactsNotYetAddedAreTickedAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(ContactsHelper.INSTANCE.getPERMISSION());
        ContactInfo saved = new ContactInfo();
        saved.setPhone("13800001234");
        // what AddContactActivity leaves for it: the phone book merged with the saved contacts
        ContactsHelper.INSTANCE.getSelectContacts().addAll(ContactsHelper.INSTANCE.mergeContacts(Arrays.asList(
                new PhoneContactInfo("张小明", "138 0000 1234"), new PhoneContactInfo("Tom王", "139 1111 2222"),
                new PhoneContactInfo("李雷", "137 2222 3333")), Collections.singletonList(saved)));

        Intent intent = new Intent(app, BatchAddContactActivity.class).putExtra(AddContactActivity.EXTRA_FROM, 1);
        ActivityController<BatchAddContactActivity> controller =
                Robolectric.buildActivity(BatchAddContactActivity.class, intent).setup();
        BatchAddContactActivity batch = controller.get();
        TextView count = batch.findViewById(R.id.tv_select_number);
        String two = batch.getString(R.string.contacts_batch_add_select_number, 2);
        for (int wait = 0; wait < 100 && !two.contentEquals(count.getText()); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(two, count.getText().toString());
        assertTrue(batch.findViewById(R.id.tv_upload).isEnabled());

        batch.findViewById(R.id.tv_select_all).performClick();
        assertEquals(batch.getString(R.string.contacts_batch_add_select_number, 0), count.getText().toString());
        assertFalse(batch.findViewById(R.id.tv_upload).isEnabled());
        controller.destroy();
    }
}
