package com.baidu.duer.superapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.push.PushMsg;
import com.baidu.duer.superapp.splash.SplashActivity;

import java.util.Collections;

import app.bootstrap.AppServiceRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * A tapped push notification, as the push SDK reports it to the app's receiver, reaches the push dispatch (with no
 * screen up, the splash screen gets the push): in the push SDK's own process the click is relayed by a broadcast to
 * the main process's click receiver (the manifest's); on a Samsung phone it goes through the push service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    private static final String NETDISK_PUSH =
            "{\"openType\":4,\"openPayload\":\"{\\\"client_id\\\":\\\"c1\\\",\\\"device_id\\\":\\\"d1\\\"}\"}";
    private Application app;

    @Before
    public void setUp() {
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.getInstance());
        new AppServiceRegistrar().register();                  // as the application's start binds the push handler
        ActivityLifecycleManager.getInstance().clearStack();   // no screen in front
        app = RuntimeEnvironment.getApplication();
    }

    private void clicked() {
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
                .putExtra("method", "method_notification_clicked").putExtra("title", "Cloud disk")
                .putExtra("description", "Link it").putExtra("custom_content", NETDISK_PUSH));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No screen of the app is up: the app service opens the splash screen with the push for it to dispatch. */
    private static void assertSplashGetsThePush(Intent intent) {
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        PushMsg msg = intent.getBundleExtra("pushBundle").getParcelable("msg");
        assertEquals(4, msg.openType);
        assertTrue(msg.openPayload.contains("\"client_id\":\"c1\""));
    }

    @Test
    public void aClickInThePushProcessReachesTheMainProcess() {
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":bdservice_v1", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(push));
        shadowOf(app).grantPermissions(MainProcessPushClickeRecerver.PUSH_PERMISSION);   // the app's own, at install
        clicked();
        assertSplashGetsThePush(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSamsungClickGoesThroughThePushService() {
        ShadowBuild.setManufacturer("samsung");
        clicked();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        assertSplashGetsThePush(shadowOf(app).getNextStartedActivity());
    }
}
