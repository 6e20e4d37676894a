package com.valvirex.vulture.business.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Video calls, a contact's invitation opened from its message-center notice (as the call module's notice handler
 * opens it, with the contact and the notice): the phone page shows the inviting device and, for a person's
 * invitation, agrees to it under the notice's id without its two-letter prefix; the speaker page, for a device
 * that asks to join the user's circle, agrees for the user's own device, also after its switch went off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoNotificationDetailScreensTest {
    private Application app;
    private CallServiceHost callService;
    private final List<String> sent = new ArrayList<>();
    private UserProfile contact;
    private Notification notice;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        UserDevice mine = new UserDevice();
        mine.setId(42L);
        mine.setNemoNumber("600123");
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getMyDevices": return List.of(mine);
                case "agreeFriendReq": sent.add("friend " + args[0] + " " + Arrays.toString((long[]) args[1]) + " " + args[2]); return null;
                case "agreeAddNemoReq": sent.add("device " + args[0] + " " + args[1] + " " + args[2] + " " + args[3]); return null;
                default: return null;
            }
        });
        contact = new UserProfile();
        contact.setId(9L);
        contact.setDisplayName("Aunt May");
        notice = new Notification();
        notice.setId("NR77");
        notice.setRequesterId(99L);
        notice.setRequesteeNemoDeviceId(42L);
        notice.setRequesteeNemoCircleName("Our home");
        notice.setRequesterNemoDisplayName("May's screen");
        notice.setRequesterNemoNumber("600777");
        notice.setTitle("May's screen");
    }

    @After
    public void tearDown() throws Exception {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_DEFAULT);
        callService.close();
    }

    private <T extends Activity> T open(Class<T> page) {
        Intent intent = new Intent(app, page).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("m_contact", (Parcelable) contact).putExtra("m_notification", (Parcelable) notice);
        T screen = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void phoneAgreesToAPersonsInvitation() {
        contact.setState(1);   // the notice handler marks the inviting person so
        notice.setNemoRequestType("userid");
        Activity page = open(NemoNotificationDetailActivity.class);
        assertEquals("May's screen", ((TextView) page.findViewById(R.id.prompt_nemo_name_text)).getText().toString());
        assertEquals(app.getString(R.string.prompt_nemo_invitor) + "：Aunt May",
                ((TextView) page.findViewById(R.id.contact_detail_user_name_text)).getText().toString());
        TextView agree = page.findViewById(R.id.contact_detail_button);
        assertEquals(app.getString(R.string.agree_join_nemo), agree.getText().toString());

        agree.performClick();
        assertEquals(List.of("friend 9 [] 77"), sent);
    }

    @Test
    public void speakerAgreesToADeviceJoiningForTheOwnDevice() {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_SPEAKER);
        contact.setState(8);
        notice.setNemoRequestType("deviceid");
        Activity page = open(NemoNotificationDetailActivitySpeaker.class);
        assertEquals(app.getString(R.string.new_invite_msg2, "Our home"),
                ((TextView) page.findViewById(R.id.layout_new_invite_msg2)).getText().toString());
        TextView add = page.findViewById(R.id.contact_detail_button);
        assertEquals(app.getString(R.string.add), add.getText().toString());

        add.performClick();
        assertEquals(List.of("device deviceid 600123 99 null"), sent);
    }

    @Test
    public void speakerStillAgreesAfterTheSwitchGoesOffAndOnAgain() {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_SPEAKER);
        contact.setState(8);
        notice.setNemoRequestType("deviceid");
        Activity page = open(NemoNotificationDetailActivitySpeaker.class);
        View toggle = page.findViewById(R.id.add_someone_home);
        toggle.performClick();
        toggle.performClick();
        TextView add = page.findViewById(R.id.contact_detail_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(app.getString(R.string.add), add.getText().toString());

        add.performClick();
        assertEquals(List.of("device deviceid 600123 99 null"), sent);
    }
}
