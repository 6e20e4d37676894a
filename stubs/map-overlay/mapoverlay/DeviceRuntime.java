/* Stand-in for the Baidu map SDK demos' overlay classes (under scrambled names in package mapoverlay), which the
 * map screen draws with: the transit route overlay. */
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
