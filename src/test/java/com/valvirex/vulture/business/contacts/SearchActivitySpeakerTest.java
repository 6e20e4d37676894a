package com.valvirex.vulture.business.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video calls, adding a member to a device's circle in the speaker app (the search field of the circle's add page
 * opens it with the add page's extras): the typed number goes to the call service and, when the service finds no
 * user, the not-found page opens for that number, for a result; a number over eleven digits is refused before
 * the service is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivitySpeakerTest {
    private Application app;
    private CallServiceHost callService;
    private Messenger callbacks;
    private final List<String> sent = new ArrayList<>();
    private UserDevice device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        device = new UserDevice();
        device.setId(42L);
        device.setNemoNumber("600123");
        UserProfile me = new UserProfile();
        me.setId(7L);
        NemoCircle circle = new NemoCircle();
        circle.setId(5L);
        circle.setManager(me);
        circle.setNemo(device);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "registerCallback": callbacks = (Messenger) args[0]; return null;
                case "getLoginUser": return me;
                case "queryNemoCircleByDeviceId": case "queryNemoCircleById": return circle;
                case "queryNemoCircle": return Collections.singletonList(circle);
                case "queryUserPhone": sent.add("query " + args[0]); return null;
                case "addAddressBook": sent.add("add " + args[0] + " " + args[1] + " " + args[2]); return null;
                default: return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_DEFAULT);
        callService.close();
    }

    /** The extras NemoMemberActivity opens the search with. */
    private Intent searchIntent(Class<?> page) {
        return new Intent(app, page).putExtra("m_nemoDevice", (Parcelable) device).putExtra("m_circleId", 5L)
                .putExtra("m_requestNemo", (Parcelable) device).putExtra("m_permission", false).putExtra("from", "nemoMember");
    }

    /** The service's answer to a number search: no such user (error 2070), while the given page is in front. */
    private void answerNoSuchUser(Class<?> front) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, front);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        RestMessage notFound = new RestMessage();
        notFound.setErrorCode(2070);
        callbacks.send(Message.obtain(null, 4064, 404, 0, notFound));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speakerSearchOfAnUnknownNumberOpensNotFoundForAResult() throws Exception {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_SPEAKER);
        SearchActivitySpeaker page = Robolectric.buildActivity(SearchActivitySpeaker.class,
                searchIntent(SearchActivitySpeaker.class)).setup().get();   // NemoSearchActivity's field forwards its extras
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = page.findViewById(R.id.action_btn);
        ((TextView) page.findViewById(R.id.text_search_phone)).setText("13900000000");
        assertEquals(1f, action.getAlpha(), 0f);   // the search button comes alive with the text
        action.performClick();
        assertEquals(List.of("query 13900000000"), sent);

        answerNoSuchUser(SearchActivitySpeaker.class);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SearchNotFoundActivitySpeaker.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(SearchActivitySpeaker.REQUEST_CODE_ADD_NEW_MEMBR, next.requestCode);
        assertEquals("13900000000", next.intent.getStringExtra("m_phone"));
    }

    @Test
    public void aNumberOverElevenDigitsIsRefusedBeforeAsking() {
        ShowDeviceFilter.setCurrentType(ShowDeviceFilter.TYPE_SPEAKER);
        SearchActivitySpeaker page = Robolectric.buildActivity(SearchActivitySpeaker.class,
                searchIntent(SearchActivitySpeaker.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) page.findViewById(R.id.text_search_phone)).setText("138000000001");
        page.findViewById(R.id.action_btn).performClick();
        assertEquals(new ArrayList<String>(), sent);
        assertEquals(app.getString(R.string.prompt_invalid_phone_or_nemo),
                ((CustomAlertDialog) ShadowDialog.getLatestDialog()).getContent());
    }
}
