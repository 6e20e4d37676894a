package com.baidu.duer.superapp.qplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;

import java.util.ArrayList;
import java.util.List;

import app.quicklogin.QuickLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The music platforms' authorisation (QQ Music, Kugou, Kuwo) comes back to the app through this callback link: the
 * system opens the callback screen, whose answer reaches the waiting quick login (here QQ Music's "not logged in":
 * the login is cancelled), tells the open music-account pages that the platform answered, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TMECallbackActivityTest {
    private final List<Object> told = new ArrayList<>();

    @Subscribe
    public void onAuthCallback(TMECallbackActivity.AuthCallbackEvent event) {
        told.add(event);
    }

    @Test
    public void qqMusicsAnswerEndsTheWaitingLogin() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        List<Integer> codes = new ArrayList<>();
        // as TmeAppTmeAuthorizer.authorize starts QQ Music's login once the device is active
        QuickLoginManager.getInstance().login(app, TMECallbackActivity.URL_QQMUSIC,
                (code, uid, token, expire, requestCode, description) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);   // as the music-account page listens
        try {
            Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(TMECallbackActivity.URL_QQMUSIC + "?qmlogin=0"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo target = app.getPackageManager().resolveActivity(answer, 0);
            assertNotNull("no screen takes the callback link", target);
            assertEquals(TMECallbackActivity.class.getName(), target.activityInfo.name);

            TMECallbackActivity screen = Robolectric.buildActivity(TMECallbackActivity.class, answer).create().get();
            assertTrue(screen.isFinishing());
            assertEquals(List.of(-2), codes);   // QuickLoginManager.cancel: the user did not log in
            assertEquals(1, told.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
