package com.baidu.duer.superapp.show.card.circlememberlistcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.member.R;
import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleDatabase;
import com.baidu.duer.superapp.member.data.CircleUserJoin;
import com.baidu.duer.superapp.member.data.DIDPConfig;
import com.baidu.duer.superapp.member.data.User;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import ip.DbManager;

import org.junit.After;
import router.Router;
import router.Router2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Adding a member to the selected device's family circle (opened as the member list card's "add" opens it): once
 * the circle, the signed-in member and the circle's voice print setting are read, the add sheet shows the circle's
 * name and number and offers a member without a phone but no device invitation; inviting a user closes it and opens
 * the invitation for the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberListCardActivityTest {

    private static void storeCircle(Application app) throws Exception {
        CircleDatabase db = CircleDatabase.Companion.getInstance(app);
        Thread writer = new Thread(() -> {
            Circle circle = new Circle(5L);
            circle.setNickname("Home");
            circle.setNumber("80012345");
            db.circleDao().insertOrIgnore(circle);
            User me = new User("me");
            me.setUserId(1001L);
            db.userDao().insertOrIgnore(List.of(me));
            db.circleUserJoinDao().insertOrIgnore(List.of(new CircleUserJoin(5L, "me")));
            DIDPConfig config = new DIDPConfig(5L);
            config.setVoicePrint(true);
            db.didpConfigDao().insertOrUpdate(config);
        });
        writer.start();
        writer.join();
    }

    /** A signed-in account whose app user id is userId, as the sign-in leaves it. */
    private static void signIn(Application app, long userId) {
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-1";
        SapiAccountManager.getInstance().validate(account);
        UserManager.getInstance().setContext(app);
        SaiyaUserInfo info = new SaiyaUserInfo();
        info.userId = userId;
        DbManager.saveSaiyaUserInfo(app, info);
        new UserServiceRegistrar().register();
    }

    @Test
    public void addSheetShowsTheCircleAndInvitingAUserOpensTheInvitation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);                // as the application's start does
        Router.getInstance().init(app);                 // (the test process's application, not an earlier test's)
        new DeviceProviderRegistrar().initialize();       // the device services the screens ask, as the start binds them
        signIn(app, 1001L);
        storeCircle(app);
        DlpDevice display = new DlpDevice();
        display.setCircleId(5L);
        GeneralDevice selected = new GeneralDevice();
        selected.setDlpDevice(display);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(selected);   // the circle of the selected device
        Intent intent = new Intent(app, CircleMemberListCardActivity.class).putExtra("circle_id", 5L);
        CircleMemberListCardActivity page = Robolectric.buildActivity(CircleMemberListCardActivity.class, intent).setup().get();
        DialogFragment sheet = null;
        for (int wait = 0; wait < 100 && sheet == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("add");
        }
        assertNotNull("no add sheet", sheet);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = sheet.getDialog();
        assertEquals("Home", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        assertEquals(page.getString(R.string.member_du_number) + "80012345",
                ((TextView) dialog.findViewById(R.id.tvDuNumber)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.create_virtual).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.invite_device).getVisibility());   // the card asks for none

        dialog.findViewById(R.id.invite_user).performClick();
        assertTrue(page.isFinishing());
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertTrue(invite.getComponent().getClassName(), invite.getComponent().getClassName().endsWith(".CircleInviteUserActivity"));
        assertEquals(5L, invite.getLongExtra("circle_id", 0));
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        DbManager.clearUserInfo(RuntimeEnvironment.getApplication());
        SapiAccountManager.getInstance().logout();
    }
}
