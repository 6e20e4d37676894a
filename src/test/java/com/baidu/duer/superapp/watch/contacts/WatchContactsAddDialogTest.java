package com.baidu.duer.superapp.watch.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.contacts.add.WatchCreateContactActivity;

import app.util5.ResourceUtils;

import router.Router2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Kids watch contacts: the add dialog's "new contact" opens the new-contact screen for a contact by phone number;
 * it starts with nothing set and saving off, and the name and number the edit screens hand back are shown and
 * let it save.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsAddDialogTest {

    @Test
    public void newContactFromTheAddDialogTakesTheEditedNameAndPhone() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);                // as the application's start does
        ResourceUtils.init(app);
        WatchContactsActivity contacts = Robolectric.buildActivity(WatchContactsActivity.class).setup().get();

        contacts.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("add");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.add_contact_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchCreateContactActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));

        WatchCreateContactActivity screen = Robolectric.buildActivity(WatchCreateContactActivity.class, open).setup().get();
        SettingSecondaryItemView name = screen.findViewById(R.id.name);
        SettingSecondaryItemView phone = screen.findViewById(R.id.phone);
        View save = screen.findViewById(R.id.save);
        String unset = screen.getString(R.string.watch_contacts_create_unknown);
        assertEquals(unset, name.getContent().toString());
        assertEquals(unset, phone.getContent().toString());
        assertFalse(save.isEnabled());

        name.performClick();
        ShadowActivity.IntentForResult editName = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(editName.intent, Activity.RESULT_OK, new Intent().putExtra("contact_name", "Grandma"));
        phone.performClick();
        ShadowActivity.IntentForResult editPhone = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(editPhone.intent, Activity.RESULT_OK, new Intent().putExtra("contact_phone", "13800000000"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Grandma", name.getContent().toString());
        assertEquals("13800000000", phone.getContent().toString());
        assertTrue(save.isEnabled());
    }
}
