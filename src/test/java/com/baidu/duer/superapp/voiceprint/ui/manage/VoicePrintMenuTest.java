package com.baidu.duer.superapp.voiceprint.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleDatabase;
import com.baidu.duer.superapp.member.data.CircleUserJoin;
import com.baidu.duer.superapp.member.data.User;
import com.baidu.duer.superapp.voiceprint.R;

import java.util.List;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The voice print page's menu, opened by the circle's manager for a member without a phone who has recorded no voice
 * print (as the member's detail opens the page): it offers editing the name and no "delete"; and the switch to an IOT
 * caller's device.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintMenuTest {

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        DeviceConnectionManager.getInstance().clearDevices();
    }

    @Test
    public void aMemberWithoutAVoicePrintIsOfferedNoDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device services the page asks, as the start binds them
        CircleDatabase db = CircleDatabase.Companion.getInstance(app);
        Thread writer = new Thread(() -> {
            db.circleDao().insertOrIgnore(new Circle(77L));
            User baby = new User("baby");
            baby.setType("2");   // a member without a phone
            baby.setDumiProfileId("p-5");
            db.userDao().insertOrIgnore(List.of(baby));
            db.circleUserJoinDao().insertOrIgnore(List.of(new CircleUserJoin(77L, "baby")));
        });
        writer.start();
        writer.join();
        DlpDevice speaker = new DlpDevice();
        speaker.setCircleId(77L);
        speaker.setIsOwner(1);   // the signed-in user manages the circle
        GeneralDevice selected = new GeneralDevice();
        selected.setDlpDevice(speaker);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(selected);

        Intent intent = new Intent(app, VoicePrintActivity.class).putExtra("circle_id", 77L)
                .putExtra("user_profile_id", "p-5");
        VoicePrintActivity page = Robolectric.buildActivity(VoicePrintActivity.class, intent).setup().get();
        for (int wait = 0; wait < 100 && page.getSupportFragmentManager().findFragmentById(R.id.container) == null;
                wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.menuView.performClick();   // the title bar's menu
        shadowOf(Looper.getMainLooper()).idle();

        VoicePrintMenuDialogFragment menu = (VoicePrintMenuDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("menu");
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.editNameView.getVisibility());
        assertEquals(View.GONE, menu.deleteView.getVisibility());
    }

    /** An IOT caller's device in another circle: confirming the switch selects that device and keeps it. */
    @Test
    public void changingTheDeviceSelectsTheCallersDevice() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();
        DlpDevice dlp = new DlpDevice();
        dlp.setCircleId(88L);
        dlp.setCuid("cuid-88");
        GeneralDevice target = new GeneralDevice();
        target.setDlpDevice(dlp);
        DeviceConnectionManager.getInstance().addDevice(target);
        Intent intent = new Intent(app, VoicePrintActivity.class).putExtra("cuid", "cuid-88").putExtra("userType", 1);
        VoicePrintActivity page = Robolectric.buildActivity(VoicePrintActivity.class, intent).setup().get();

        page.onPlay();   // the welcome page's record button
        ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.commonui.R.id.tv_confirm).performClick();
        assertSame(target, DeviceConnectionManager.getInstance().getSelectedDevice());
        assertTrue(DeviceConnectionManager.getInstance().getDeviceListCopy().contains(target));
    }
}
