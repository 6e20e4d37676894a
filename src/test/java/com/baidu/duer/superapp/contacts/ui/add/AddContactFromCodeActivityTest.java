package com.baidu.duer.superapp.contacts.ui.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a contact from a scanned code: a code without a number is refused at once, with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactFromCodeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    private AddContactFromCodeActivity open(String number) {
        return Robolectric.buildActivity(AddContactFromCodeActivity.class,
                new Intent(app, AddContactFromCodeActivity.class).putExtra("number", number)).setup().get();
    }

    @Test
    public void blankNumberIsRefused() {
        AddContactFromCodeActivity screen = open(" ");
        assertEquals(app.getString(R.string.contacts_code_add_invalid_number), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
