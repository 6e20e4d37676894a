/* Stand-in for the map screen's overlay helpers (package mapoverlay, absent from the first commit; scrambled names):
 * the transit route overlay. */
package mapoverlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class DeviceRuntime extends RouteOverlay {
    private TransitRouteLine routeLine;

    public DeviceRuntime(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setRouteLine(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, routeColor());
    }
}
