package com.baidu.duer.superapp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.push.PushManager2;
import com.baidu.duer.superapp.service.push.PushMsg;
import com.baidu.duer.superapp.splash.SplashActivity;

import app.bootstrap.AppServiceRegistrar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push tapped while no screen of the app is up goes through the app service to the splash screen, which gets the
 * message and, for the statistics, a JSON of its open type, title and description.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProviderPushTest {
    private Application app;

    @Before
    public void setUp() {
        HostApplication.install();
        new AppServiceRegistrar().register();                  // as the application's start binds the app service
        ActivityLifecycleManager.getInstance().clearStack();   // no screen in front
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashGetsThePushAndItsTitleAndDescription() throws Exception {
        PushMsg msg = new PushMsg();
        msg.openType = 5;
        msg.openPayload = "{\"url\":\"https://example.org/a\"}";
        PushManager2.getInstance().dispatchPushMessage("New album", "Three new photos", msg);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, ((PushMsg) intent.getBundleExtra("pushBundle").getParcelable("msg")).openType);
        JSONObject stats = new JSONObject(intent.getStringExtra("Baidu_mtj_push_msg"));
        assertEquals(5, stats.getInt("openType"));
        assertEquals("New album", stats.getString("title"));
        assertEquals("Three new photos", stats.getString("description"));
    }
}
