package app.map;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.Arrays;
import java.util.List;

import app.util5.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Map and navigation: the text the assistant speaks for a planned route. */
@RunWith(RobolectricTestRunner.class)
public class RouteDescriberTest {

    @Before
    public void setUp() {
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void planSummaryUsesTheStoredPreferenceAndHintsAtTheCarPlateTwice() {
        PrefsUtils.putDefaultPref(RuntimeEnvironment.getApplication(), "key_settings_route_preference", 1);
        List<BNRoutePlanNode> via = Arrays.asList(new BNRoutePlanNode(116.3, 39.9, "西-单", "北京", 3));

        String first = RouteDescriber.buildPlanSummary("公司", via, new Nlu());
        String second = RouteDescriber.buildPlanSummary("公司", null, new Nlu());
        String third = RouteDescriber.buildPlanSummary("公司", null, new Nlu());

        assertEquals("为您规划前往公司的最快路线,您可以在地图设置中输入车牌信息,途径西单,", first);
        assertEquals("为您规划前往公司的最快路线,您可以在地图设置中输入车牌信息", second);
        assertEquals("为您规划前往公司的最快路线", third);
    }

    @Test
    public void routeDescriptionFollowsTheTravelModeAndTheQuestion() {
        RouteLine<?> line = new RouteLine<>();
        line.setDistance(1500);
        line.setDuration(3725);
        Nlu walk = new Nlu();
        walk.travelMode = "WALK";
        walk.preferHighway = false;
        walk.action = "SEARCH_DISTANCE";

        assertEquals("从家出发步行前往公园,不走高速,全程1.5公里",
                RouteDescriber.buildRouteDescription("家", "公园", line, walk));

        walk.action = "SEARCH_DURATION";
        assertEquals("从家出发步行前往公园,不走高速,大约需要1小时2分钟",
                RouteDescriber.buildRouteDescription("家", "公园", line, walk));
    }
}
