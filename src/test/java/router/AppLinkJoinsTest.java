package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.duer.superapp.childmode.ChildModeModule;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.flutter.FlutterModule;
import com.baidu.duer.superapp.flutter.FlutterRouter;
import com.baidu.duer.superapp.flutter.SplashFlutterActivity;
import com.baidu.duer.superapp.rtc.page.setting.AutoObserverSettingActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own links and screen starts reach the side that takes them, as their callers fire them. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkJoinsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void flutterPageLinksOpenTheirFlutterPages() {
        HostApplication.install();
        Router2.getInstance().init(app);
        new FlutterModule().onCreate(app);

        // the device guide's "add another device"
        assertTrue(UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AddDeviceMainPage"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AddDeviceMainPage", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL));

        // the parent-control card's settings, a Flutter page the Flutter module registers as a local page
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", "c-1");
        params.put("deviceId", "d-1");
        FlutterRouter.openUrl(app, "xiaoduapp://open_local_page?page=ParentSettings", params, 0);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("ParentSettings", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("c-1", ((Map<?, ?>) intent.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("clientId"));
    }

    @Test
    public void parentControlLinkReachesTheChildModeHandler() {
        new ChildModeModule().registerEventHandlers();
        // the parent-control card's "usage report" and the type-11 push
        assertTrue(UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=parentControl"));
    }

    @Test
    public void autoObserverSettingIsDeclaredForItsCallers() {
        shadowOf(app).checkActivities(true);   // as a device does: an undeclared screen can't start
        try {
            RouterRestart.on(app);
            // the go-home-and-see card's auto-observer link
            assertTrue(Router2.getInstance().build("/xiaoyu/AutoObserverSettingActivity").navigation());
            assertEquals(AutoObserverSettingActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            shadowOf(app).checkActivities(false);
        }
    }
}
