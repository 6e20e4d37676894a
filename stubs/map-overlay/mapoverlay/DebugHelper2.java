/* Stand-in for the Baidu map SDK demos' overlay classes (under scrambled names in package mapoverlay), which the
 * map screen draws with: the driving route overlay. */
package mapoverlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DebugHelper2 extends RouteOverlay {
    private DrivingRouteLine routeLine;

    public DebugHelper2(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, routeColor());
    }
}
