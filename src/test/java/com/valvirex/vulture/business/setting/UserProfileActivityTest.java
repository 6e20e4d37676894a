package com.valvirex.vulture.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video calls, the user's name card (opened from a circle's member list): it shows the signed-in user's name and
 * birthday as the call service knows them, and its name row opens the name change.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void showsTheUsersNameAndBirthday() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        UserProfile me = new UserProfile();
        me.setDisplayName("Mum");
        me.setBirthday(631152000L);   // seconds
        LoginResponse login = new LoginResponse();
        login.setUserProfile(me);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLoginUser": return me;
                case "getLoginResponse": return login;
                default: return null;
            }
        });

        UserProfileActivity card = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("m_circleId", 3L)).setup().get();   // as NemoMemberAdapter opens it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mum", ((TextView) card.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(631152000L * 1000L)),
                ((TextView) card.findViewById(R.id.contact_birthday)).getText().toString());

        card.findViewById(R.id.layout_profile_name).performClick();
        assertEquals(ChangeUserNameActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDatePickedOnACardWithoutACircleSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        List<String> calls = new ArrayList<>();
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });

        UserProfileActivity card = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class)).setup().get();   // as ContactsPersonInfoCreator opens it
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.birthday_rl).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(calls.contains("updateBirthday"));
        assertFalse(card.isFinishing());
    }
}
