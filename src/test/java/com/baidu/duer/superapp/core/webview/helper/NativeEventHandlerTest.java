package com.baidu.duer.superapp.core.webview.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.event.RefreshEvent;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bootstrap.DlpNotifyServiceRegistrar;
import app.util5.SystemUtils;

/**
 * A web page's native event 9 (its login changed) reaches the pages that read the account again: the refresh event
 * the music account page subscribes to, as the first commit's subscriber index names it. Event 10 (the page's skill
 * finished) hands the skill's link to the device and closes the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeEventHandlerTest {
    private int refreshes;

    @Subscribe
    public void onRefreshData(RefreshEvent event) {
        refreshes++;
    }

    @Before
    public void setUp() {
        SystemUtils.lastClickTime = 0;   // no page event came just before (a second one within 800 ms is dropped)
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }

    @Test
    public void pageRefreshReachesTheAccountPages() {
        EventBus.getDefault().register(this);

        new NativeEventHandler().handleNativeEvent("{\"type\":9}");

        assertEquals(1, refreshes);
    }

    @Test
    public void finishedSkillGoesToTheDeviceAndClosesThePage() {
        HostApplication.install();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        new DlpNotifyServiceRegistrar().register();   // as the core module binds its services
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("web_url", "https://page.example/skill");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).create().get();

        new NativeEventHandler().handleNativeEvent("{\"type\":10,\"data\":{\"url\":\"dueros://skill/try\"}}");

        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast());   // the link reached the device's tap, and no device is connected
        assertTrue(page.isFinishing());
    }
}
