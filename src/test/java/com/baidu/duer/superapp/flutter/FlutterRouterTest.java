package com.baidu.duer.superapp.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.BaseApplication;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.Router2;

/**
 * Hosted pages: an app link opens a Flutter page in the Flutter host screen (the dialog host when the page asks
 * to be presented), a local-page link opens the native screen its page names with the caller's values, and a
 * link of another scheme opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(app);
        Router2.getInstance().init(app);
        new FlutterModule().setupFlutterBoost(app);
    }

    @Test
    public void flutterLinkOpensTheFlutterHostWithThePageAndItsValues() {
        Map<String, Object> params = new HashMap<>();
        params.put("conversationId", "c-7");
        FlutterRouter.openUrl(app, FlutterRouter.SCHEME + "://open_flutter_page?page=HiChatConversation", params, 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("HiChatConversation", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("c-7", ((Map<?, ?>) intent.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("conversationId"));

        params.put("present", true);
        FlutterRouter.openUrl(app, FlutterRouter.buildFlutterUrl("OobeCommonPage"), params, 0);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashFlutterDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("OobeCommonPage", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }

    @Test
    public void localPageLinkOpensItsNativeScreenAndOtherSchemesNothing() {
        Map<String, Object> params = new HashMap<>();
        params.put("fromSettings", true);
        params.put("from", "flutter");
        FlutterRouter.openUrl(app, FlutterRouter.SCHEME + "://open_local_page?page=powerOffTimeSetting", params, 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.duer.superapp.childmode.activity.AutoPowerActivity", intent.getComponent().getClassName());
        assertEquals(true, intent.getBooleanExtra("fromSettings", false));
        assertEquals("flutter", intent.getStringExtra("from"));

        FlutterRouter.openUrl(app, "https://example.com/open_local_page?page=powerOffTimeSetting", params, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFlutterPagesNumberReachesTheNativeScreenThatReadsItAsAnInt() {
        Map<String, Object> params = new HashMap<>();
        params.put("switchState", 1);   // a Dart int that fits 32 bits arrives as an Integer
        FlutterRouter.openUrl(app, FlutterRouter.SCHEME + "://open_local_page?page=elderModeSetting", params, 0);

        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("switchState", -1));
    }
}
