package com.baidu.duer.superapp.watch.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.setting.bean.PersonBean;
import com.baidu.duer.superapp.watch.setting.number.PhoneNumberActivity;
import com.baidu.duer.superapp.watch.setting.number.WatchNumberActivity;
import com.baidu.duer.superapp.watch.setting.sos.WatchSOSEditNumberActivity;
import com.baidu.duer.superapp.watch.setting.sos.WatchSOSNumberActivity;

import java.util.Arrays;
import java.util.Collections;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Kids watch settings, the number screens the settings page opens: the user's own number (saved on the phone and
 * read back by the settings page), the watch's number (only digits and '+'), and the SOS contacts, whose slot opens
 * its editor on that contact's number.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchNumberScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the account whose device id keys the saved number, as the start binds it and the user module sets it up
        new UserServiceRegistrar().register();
        UserManager.getInstance().setContext(app);
    }

    @After
    public void tearDown() {
        WatchSettingManager.Companion.getInstance().setContacts(Collections.emptyList());
    }

    private static TextView saveButton(Activity screen) {
        return screen.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
    }

    @Test
    public void ownNumberIsSavedAndReadBackBySettings() {
        Intent intent = new Intent(app, PhoneNumberActivity.class).putExtra("KEY_PHONE_NUMBER", "13800000000");
        PhoneNumberActivity screen = Robolectric.buildActivity(PhoneNumberActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.input);
        assertEquals("13800000000", input.getText().toString());
        assertFalse(saveButton(screen).isEnabled());

        input.setText("+8613911112222");
        assertTrue(saveButton(screen).isEnabled());
        saveButton(screen).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(PhoneNumberActivity.RESULT_CODE, shadowOf(screen).getResultCode());
        assertEquals("+8613911112222", shadowOf(screen).getResultIntent().getStringExtra("KEY_PHONE_NUMBER"));
        assertEquals("+8613911112222", WatchSettingManager.Companion.getInstance().readDevicePhone(app));
    }

    @Test
    public void watchNumberRefusesOtherCharacters() {
        Intent intent = new Intent(app, WatchNumberActivity.class).putExtra("KEY_WATCH_NUMBER", "10086");
        WatchNumberActivity screen = Robolectric.buildActivity(WatchNumberActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.input);
        assertEquals("10086", input.getText().toString());

        input.setText("138-0000");
        saveButton(screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.watch_sos_enter_number_illegal_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sosSlotOpensItsEditorOnThatContact() {
        PersonBean mum = new PersonBean();
        mum.setName("Mum");
        mum.setPhone("13700001111");
        PersonBean dad = new PersonBean();
        dad.setName("Dad");
        dad.setPhone("13700002222");
        WatchSettingManager.Companion.getInstance().setContacts(Arrays.asList(mum, dad));

        WatchSOSNumberActivity list = Robolectric.buildActivity(WatchSOSNumberActivity.class).setup().get();
        SettingSecondaryItemView second = list.findViewById(R.id.sos_contact_2_view);
        assertEquals("13700002222", second.getContent().toString());
        second.performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchSOSEditNumberActivity.class.getName(), opened.getComponent().getClassName());
        WatchSOSEditNumberActivity editor = Robolectric.buildActivity(WatchSOSEditNumberActivity.class, opened).setup().get();
        assertEquals("13700002222", ((EditText) editor.findViewById(R.id.input)).getText().toString());
        assertFalse(saveButton(editor).isEnabled());
    }
}
