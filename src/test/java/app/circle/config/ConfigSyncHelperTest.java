package app.circle.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.duer.superapp.show.api.CircleDeviceConfig;
import com.baidu.duer.superapp.show.api.GetCircleDeviceConfigResult;
import com.baidu.duer.superapp.show.data.ConfigDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config8.CircleConfig;

/**
 * The circle speaker settings store: a synced answer is kept per circle with the group's version; on the first
 * sync the group's values override the device defaults, later syncs keep the cached values, add only new
 * defaults and let the group's values win.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncHelperTest {

    private static CircleDeviceConfig group(String name, long version, String... keyValues) {
        CircleDeviceConfig config = new CircleDeviceConfig();
        config.setGrpName(name);
        config.setLastVersion(version);
        List<CircleDeviceConfig.Kv> kvs = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            CircleDeviceConfig.Kv kv = new CircleDeviceConfig.Kv();
            kv.setKey(keyValues[i]);
            kv.setValue(keyValues[i + 1]);
            kvs.add(kv);
        }
        config.setKvs(kvs);
        return config;
    }

    private static GetCircleDeviceConfigResult answer(CircleDeviceConfig... groups) {
        GetCircleDeviceConfigResult result = new GetCircleDeviceConfigResult();
        result.setConfigGrps(List.of(groups));
        return result;
    }

    private static CircleConfig stored(ConfigRepository repository, String circleId) throws Exception {
        ConfigDatabase.Companion.getDATABASE_EXECUTOR().submit(() -> { }).get(10, TimeUnit.SECONDS);
        return repository.findConfig(circleId);
    }

    @Test
    public void syncsAreMergedIntoTheCircleStore() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ConfigRepository repository = new ConfigRepository(ConfigDatabase.Companion.getDatabase(context).getConfigDao());
        assertNull(repository.findConfig("circle-7"));

        ConfigSyncHelper.Companion.applyCircleConfig(context, "circle-7", null, answer(
                group("dumiDeviceDefaultConfig", 0, "a", "2", "b", "3"),
                group("nemoDefaultConfigGrp", 5, "b", "4")));
        CircleConfig first = stored(repository, "circle-7");
        assertEquals(5, first.getVersionValue());
        assertEquals(Map.of("a", "2", "b", "4"), first.getConfigMapValue());

        first.getConfigMapValue().put("a", "1");                          // the user's own value, cached
        ConfigSyncHelper.Companion.applyCircleConfig(context, "circle-7", first, answer(
                group("dumiDeviceDefaultConfig", 0, "a", "9", "c", "6"),
                group("nemoDefaultConfigGrp", 8, "b", "7")));
        CircleConfig second = stored(repository, "circle-7");
        assertEquals(8, second.getVersionValue());
        assertEquals(Map.of("a", "1", "b", "7", "c", "6"), second.getConfigMapValue());

        ConfigSyncHelper.Companion.applyCircleConfig(context, "circle-7", second, answer());   // no groups: the cache stays
        CircleConfig third = stored(repository, "circle-7");
        assertEquals(8, third.getVersionValue());
        assertEquals(second.getConfigMapValue(), third.getConfigMapValue());
    }
}
