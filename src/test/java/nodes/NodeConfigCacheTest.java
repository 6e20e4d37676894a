package nodes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update core's node config age, kept in its own preferences file: a max age of three days or more is stored as
 * 0, so the config then counts as expired a second after its update; a shorter age keeps it fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeConfigCacheTest {

    @Before
    public void setUp() {
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aMaxAgeOfThreeDaysIsDroppedSoTheConfigExpires() {
        long twoSecondsAgo = System.currentTimeMillis() - 2000;
        NodeConfigCache.saveConfig(3600, twoSecondsAgo);
        assertFalse(NodeConfigCache.isExpired());

        NodeConfigCache.saveConfig(NodeConfigCache.MAX_AGE_LIMIT, twoSecondsAgo);
        assertTrue(NodeConfigCache.isExpired());
    }
}
