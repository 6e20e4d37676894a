package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$childmode;
import com.baidu.duer.superapp.audio.notification.AudioContentActivity;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Route paths from the screens' @Route annotations reach their screens through both routers; app links their listeners. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void routePathsStartTheirScreens() {
        RouterRestart.on(app);
        assertTrue(Router2.getInstance().build("/audio/AudioContentActivity").withString("k", "v").navigation());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));

        ARouter.getInstance().build("/audio/AudioContentActivity").navigation();
        assertEquals(AudioContentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertFalse(Router2.getInstance().build("/nowhere/Nothing").navigation());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void groupTableRecordsEachRouteUnderItsOwnPath() {
        Map<String, RouteMeta> atlas = new HashMap<>();
        new ARouter$$Group$$childmode().loadInto(atlas);
        for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
            assertEquals(route.getKey().toLowerCase(Locale.ROOT), route.getValue().getPath());
        }
    }

    @Test
    public void appLinksReachTheirListeners() {
        HashMap<String, String>[] heard = new HashMap[1];
        UrlRouter.getInstance().register("voicePrint", (name, host, params) -> heard[0] = params);
        assertTrue(UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=voicePrint&from=push"));
        assertEquals("push", heard[0].get("from"));
        assertFalse(UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=unknownPage"));
        assertFalse(UrlRouter.getInstance().open(""));
    }
}
