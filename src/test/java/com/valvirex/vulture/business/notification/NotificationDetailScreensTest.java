package com.valvirex.vulture.business.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.setting.PermissionManagerActivity;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video calls, a request to join one of the user's devices, opened from its message-center notice (as the call
 * module's notice handler opens it, with the requester, the notice and the device avatar): the phone page shows
 * a device's request and agrees for the user's own device with the privacy chosen on the permission page, closing
 * once the server agrees (a request for a device that is not the user's own sends nothing and leaves no loading
 * up); the speaker page
 * shows a person's request and, when the request was already handled, marks the notice finished and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailScreensTest {
    private Application app;
    private CallServiceHost callService;
    private Messenger callbacks;
    private final List<String> sent = new ArrayList<>();
    private Notification finished;
    private UserProfile requester;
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
                case "registerCallback": callbacks = (Messenger) args[0]; return null;
                case "getMyDevices": return List.of(mine);
                case "agreeAddNemoReq":
                    CommunityRules rule = ((CommunityRules[]) args[3])[0];
                    sent.add(args[0] + " " + args[1] + " " + args[2] + " " + rule.getAuthName() + "=" + rule.getAuthValue());
                    return null;
                case "updateNotificationToHasFinished": finished = (Notification) args[0]; return null;
                default: return null;
            }
        });
        requester = new UserProfile();
        requester.setId(9L);
        requester.setDisplayName("Aunt May");
        notice = new Notification();
        notice.setId("NR77");
        notice.setRequesterId(99L);
        notice.setRequesterUserId(9L);
        notice.setRequesteeNemoDeviceId(42L);
        notice.setRequesteeNemoCircleName("Our home");
        notice.setPrivacy(true);
    }

    @After
    public void tearDown() throws Exception {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_DEFAULT);
        callService.close();
    }

    private <T extends Activity> T open(Class<T> page) {
        Intent intent = new Intent(app, page).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("m_user", (Parcelable) requester).putExtra("m_notification", (Parcelable) notice)
                .putExtra("m_nemo_avatar", (String) null);
        T screen = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void answer(int arg1, Object obj) throws Exception {
        callbacks.send(Message.obtain(null, 4110, arg1, 0, obj));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneAgreesToADevicesRequestForTheOwnDevice() throws Exception {
        notice.setNemoRequestType("deviceid");
        notice.setRequesterNemoCircleName("Grandma's screen");
        notice.setRequesterNemoNumber("600777");
        NotificationDetailActivity page = open(NotificationDetailActivity.class);
        assertEquals("Grandma's screen", ((TextView) page.findViewById(R.id.contact_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.contact_phone)).getText().toString().endsWith("600777"));
        assertEquals(app.getString(R.string.prompt_nemo_invitor) + "：Aunt May",
                ((TextView) page.findViewById(R.id.contact_detail_user_name_text)).getText().toString());
        TextView agree = page.findViewById(R.id.operation_button);
        assertEquals(app.getString(R.string.agree_link_nemo), agree.getText().toString());

        agree.performClick();
        assertEquals(List.of("deviceid 600123 99 PRIVACY=true"), sent);
        answer(200, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRequestForAnotherDeviceLeavesNoLoadingUp() {
        notice.setNemoRequestType("deviceid");
        notice.setRequesteeNemoDeviceId(43L);
        NotificationDetailActivity page = open(NotificationDetailActivity.class);

        page.findViewById(R.id.operation_button).performClick();

        assertTrue(sent.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void speakerMarksAnAlreadyHandledRequestFinished() throws Exception {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_SPEAKER);
        notice.setNemoRequestType("userid");
        NotificationDetailActivitySpeaker page = open(NotificationDetailActivitySpeaker.class);
        assertEquals("Aunt May", ((TextView) page.findViewById(R.id.contact_name)).getText().toString());
        TextView agree = page.findViewById(R.id.operation_button);
        assertEquals(app.getString(R.string.agree), agree.getText().toString());

        agree.performClick();
        assertEquals(1, sent.size());
        RestMessage handled = new RestMessage();
        handled.setErrorCode(8003);
        answer(400, handled);
        assertEquals("NEMO_REQ_FINISHED", finished.getType());
        assertEquals(app.getString(R.string.prompt_nemo_connect_succed, "Our home"), finished.getContent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePrivacyChosenOnThePermissionPageGoesWithTheAgreement() {
        notice.setNemoRequestType("deviceid");
        NotificationDetailActivity page = open(NotificationDetailActivity.class);
        assertEquals(app.getString(R.string.allowd), ((TextView) page.findViewById(R.id.permission_view)).getText().toString());

        page.findViewById(R.id.ll_privacy).performClick();
        ShadowActivity.IntentForResult permission = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PermissionManagerActivity.class.getName(), permission.intent.getComponent().getClassName());
        assertTrue(permission.intent.getBooleanExtra("has_private", false));
        shadowOf(page).receiveResult(permission.intent, PermissionManagerActivity.RESULT_CODE,
                new Intent().putExtra("has_private", false));   // the user turned it off there
        assertEquals(app.getString(R.string.closed), ((TextView) page.findViewById(R.id.permission_view)).getText().toString());

        page.findViewById(R.id.operation_button).performClick();
        assertEquals(List.of("deviceid 600123 99 PRIVACY=false"), sent);
    }
}
