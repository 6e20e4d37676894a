package com.baidu.duer.superapp.voiceprint.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/**
 * The voice print page's menu, opened by the circle's manager for a member without a phone who has recorded no voice
 * print (as the member's detail opens the page): it offers editing the name and no "delete".
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintMenuTest {

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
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
}
