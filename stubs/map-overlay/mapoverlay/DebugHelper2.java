/* Stand-in for the map screen's overlay helpers (package mapoverlay, absent from the first commit; scrambled names):
 * the driving route overlay. */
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
