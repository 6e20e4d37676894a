package com.baidu.duer.superapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.netdisk.NetdiskGuideActivity;
import com.baidu.duer.superapp.service.push.PushMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens the page its open type names, with the payload's fields; a bad payload opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class AppPushDispatchTest {
    private Application app;

    @Before
    public void setUp() {
        HostApplication.install();
        ActivityLifecycleManager.getInstance().clearStack();   // no screen in front, whatever an earlier test left
        app = RuntimeEnvironment.getApplication();
    }

    private Intent dispatch(int openType, String payload) {
        PushMsg msg = new PushMsg();
        msg.openType = openType;
        msg.openPayload = payload;
        new AppPushDispatchProvider().dispatchPush(msg);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void netdiskPushOpensTheGuideForItsDevice() {
        Intent intent = dispatch(4, "{\"client_id\":\"c1\",\"device_id\":\"d1\",\"message_id\":\"m1\"}");
        assertEquals(NetdiskGuideActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("client_id"));
        assertEquals("d1", intent.getStringExtra("device_id"));
        // no screen in front: the application starts it in a task of its own
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void webPushOpensItsUrlAndNothingWithoutOne() {
        Intent intent = dispatch(5, "{\"url\":\"https://example.org/a\",\"full_screen\":1}");
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/a", intent.getStringExtra("web_url"));
        assertEquals(1, intent.getIntExtra("webview_type", 0));

        assertNull(dispatch(5, "{\"full_screen\":1}"));
    }

    @Test
    public void aBrokenPayloadOpensNothingButAPlainPushOpensTheHome() {
        assertNull(dispatch(4, "not json"));
        assertEquals(MainActivity.class.getName(), dispatch(1, null).getComponent().getClassName());
    }
}
