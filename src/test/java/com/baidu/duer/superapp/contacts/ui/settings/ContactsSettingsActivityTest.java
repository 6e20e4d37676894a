package com.baidu.duer.superapp.contacts.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rtc.TrafficSavingKt;

/**
 * The call settings, opened from the contacts screen's settings button: the switches start from what was stored
 * (own devices and family members shown, phone contacts not uploaded), and the data-saving switch saves at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSettingsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    @Test
    public void switchesShowAndSave() {
        ContactsSettingsActivity screen = Robolectric.buildActivity(ContactsSettingsActivity.class,
                new Intent(app, ContactsSettingsActivity.class)).setup().get();

        assertEquals(app.getString(R.string.contacts_settings_title),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.contacts_settings_show_device),
                ((TextView) screen.findViewById(R.id.device).findViewById(R.id.title)).getText().toString());
        assertTrue(switcher(screen, R.id.device).isSelected());
        assertTrue(switcher(screen, R.id.member).isSelected());
        assertFalse(switcher(screen, R.id.sync).isSelected());

        assertFalse(TrafficSavingKt.isTrafficSavingEnabled(app));
        switcher(screen, R.id.traffic).performClick();
        assertTrue(switcher(screen, R.id.traffic).isSelected());
        assertTrue(TrafficSavingKt.isTrafficSavingEnabled(app));
    }

    private static View switcher(ContactsSettingsActivity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.switcher);
    }
}
