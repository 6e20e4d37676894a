package com.baidu.duer.superapp.contacts.ui.create;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding a contact from a call record: the record screen hands the name and the caller's du_sn (the number shown
 * read-only), and the contact can be saved with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAddContactActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    @Test
    public void recordsNumberEnablesSave() {
        // the extras as AppRecordDetailActivity's add button gives them
        Bundle extras = new Bundle();
        extras.putInt("type", 3);
        extras.putString("name", "Alice");
        extras.putString("du_sn", "sn-1");
        ContactsAddContactActivity screen = Robolectric.buildActivity(ContactsAddContactActivity.class,
                new Intent(app, ContactsAddContactActivity.class).putExtras(extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.save).isEnabled());
    }
}
