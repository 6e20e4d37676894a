package com.baidu.duer.superapp.xiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.show.ShowModule;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.contacts.OperationDetailActivitySpeaker;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.LoginHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * The speaker contacts list (/speaker/SpeakerDeviceListActivity) of a signed-in circle manager: the circle's
 * speaker row opens the speaker's detail, which looks up that circle by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerDeviceListActivityTest {
    private CallServiceHost callService;
    private ShowDevice display;
    private Object lastErrorCode;

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() throws Exception {
        DeviceConnectionManager.getInstance().removeDevice(display);
        ((List<?>) field(DeviceHelper.class, "currentDeviceList").get(null)).clear();
        field(DeviceHelper.class, "service").set(null, null);
        field(LoginHelper.class, "lastErrorCode").set(null, lastErrorCode);
        callService.close();
    }

    @Test
    public void theSpeakersRowOpensItsDetailInItsCircle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new ShowModule().onInject();
        UserProfile me = new UserProfile();
        me.setId(7L);
        me.setDisplayName("Me");
        UserDevice speaker = new UserDevice();
        speaker.setId(42L);
        speaker.setDeviceSN("speaker-sn");
        speaker.setDisplayName("Living room");
        speaker.setNemoNumber("600777");
        speaker.setUserProfileID(7L);
        NemoCircle circle = new NemoCircle();
        circle.setId(5L);
        circle.setNemoId(42L);
        circle.setNemo(speaker);
        circle.setManager(me);
        circle.setManagerId(7L);
        circle.setNemos(new ArrayList<>());
        List<Object> lookedUp = new ArrayList<>();
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLoginUser": return me;
                case "queryNemoCircle": return List.of(circle);
                case "queryNemoCircleByDeviceId": return circle;
                case "queryNemoCircleById": lookedUp.add(args[0]); return args[0].equals(5L) ? circle : null;
                default: return null;
            }
        });
        // the call service signed in, as its login answer leaves LoginHelper, and bound to DeviceHelper
        lastErrorCode = field(LoginHelper.class, "lastErrorCode").get(null);
        field(LoginHelper.class, "lastErrorCode").set(null, LoginHelper.LoginListener.FAIL_CODE_UNDEFINED);
        field(DeviceHelper.class, "service").set(null, ServiceGetter.get());
        DlpDevice link = new DlpDevice();
        link.setClientId("show-client");
        link.setCuid("speaker-sn");
        display = new ShowDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);

        SpeakerDeviceListActivity list = Robolectric.buildActivity(SpeakerDeviceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = list.findViewById(R.id.member_name_text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OperationDetailActivitySpeaker.class.getName(), detail.getComponent().getClassName());

        Robolectric.buildActivity(OperationDetailActivitySpeaker.class, detail).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5L), lookedUp);
    }

    @Test
    public void theListIsReadAgainWhenTheScreenComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new ShowModule().onInject();
        UserProfile me = new UserProfile();
        me.setId(7L);
        me.setDisplayName("Me");
        UserDevice speaker = new UserDevice();
        speaker.setId(42L);
        speaker.setDeviceSN("speaker-sn");
        speaker.setDisplayName("Living room");
        speaker.setNemoNumber("600777");
        speaker.setUserProfileID(7L);
        NemoCircle circle = new NemoCircle();
        circle.setId(5L);
        circle.setNemoId(42L);
        circle.setNemo(speaker);
        circle.setManager(me);
        circle.setManagerId(7L);
        circle.setNemos(new ArrayList<>());
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLoginUser": return me;
                case "queryNemoCircle": return List.of(circle);
                case "queryNemoCircleByDeviceId": return circle;
                default: return null;
            }
        });
        lastErrorCode = field(LoginHelper.class, "lastErrorCode").get(null);
        field(LoginHelper.class, "lastErrorCode").set(null, LoginHelper.LoginListener.FAIL_CODE_UNDEFINED);
        field(DeviceHelper.class, "service").set(null, ServiceGetter.get());
        DlpDevice link = new DlpDevice();
        link.setClientId("show-client");
        link.setCuid("speaker-sn");
        display = new ShowDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);

        ActivityController<SpeakerDeviceListActivity> controller =
                Robolectric.buildActivity(SpeakerDeviceListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the speaker is renamed while another screen is in front
        controller.pause();
        speaker.setDisplayName("Kitchen");
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Kitchen的联系人", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
