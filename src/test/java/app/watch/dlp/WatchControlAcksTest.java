package app.watch.dlp;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.watch.setting.WatchSettingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.device.BatteryInfo;
import app.device.LocationQuery;
import app.util5.PrefsUtils;
import watch3.WatchModule;

/**
 * The kids watch's answers to the phone's watch-control requests, as the watch module reads them off the DLP link:
 * a battery answer is kept for that watch and shown; a location answer is shown and holds the next location refresh
 * for five seconds (a held refresh answers at once, marked quick, with no place); answers of another namespace are
 * not the watch's.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchControlAcksTest {
    private final Heard heard = new Heard();

    public static class Heard {
        public final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(BatteryInfo e) {
            events.add("battery " + e.getBattery());
        }

        @Subscribe
        public void on(LocationQuery e) {
            events.add((e.isQuickQuery() ? "quick " : "") + "location " + e.getLocation());
        }
    }

    @Before
    public void setUp() {
        HostApplication.install();
        new WatchModule().registerDlpMessages();
        DlpClientManager.getInstance().fireOuterConnectionStateChange("watch-client", "watch-cuid", true);
        EventBus.getDefault().register(heard);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(heard);
        Field field = DlpClientManager.class.getDeclaredField("outerReadListeners");
        field.setAccessible(true);
        ((List<?>) field.get(DlpClientManager.getInstance())).removeIf(l -> l instanceof DlpWatchPayloadDispatcher);
        DlpWatchDemandManager.Companion.getInstance().setLastLocationTime(-1);
        DlpClientManager.getInstance().fireOuterConnectionStateChange(null, null, false);
        PrefsUtils.removeDefaultPref(org.robolectric.RuntimeEnvironment.getApplication(), WatchSettingManager.BATTERY_CACHE_KEY);
    }

    private static void receive(String namespace, String name, String payload) {
        DlpClientManager.getInstance().fireOnReceiveMessage("",
                "{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name + "\"},\"payload\":" + payload + "}", null);
    }

    @Test
    public void batteryAnswerIsKeptForThatWatch() {
        receive("dlp.child_watch_control", "GetBatteryAck", "{\"battery\":35}");
        assertEquals(List.of("battery 35"), heard.events);
        assertEquals(35, WatchSettingManager.Companion.getInstance().getCachedBattery("watch-cuid"));
        assertEquals(-1, WatchSettingManager.Companion.getInstance().getCachedBattery("other-cuid"));
    }

    @Test
    public void locationAnswerHoldsTheNextRefresh() {
        receive("dlp.child_watch_control", "RefreshLocationAck", "{\"location\":\"School\",\"locTime\":100}");
        DlpWatchDemandManager.Companion.getInstance().refreshLocation(false, null);
        assertEquals(List.of("location School", "quick location null"), heard.events);
    }

    @Test
    public void otherNamespacesAreNotTheWatchs() {
        receive("dlp.speaker_controller", "GetBatteryAck", "{\"battery\":35}");
        assertEquals(List.of(), heard.events);
        assertEquals(-1, WatchSettingManager.Companion.getInstance().getCachedBattery("watch-cuid"));
    }
}
