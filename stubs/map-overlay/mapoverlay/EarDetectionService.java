/* Stand-in for the Baidu map SDK demos' overlay classes (under scrambled names in package mapoverlay), which the
 * map screen draws with: the driving route overlay of a route the voice service rendered (traffic condition
 * answers). */
package mapoverlay;

import com.baidu.mapapi.map.BaiduMap;

public class EarDetectionService extends DebugHelper2 {

    public EarDetectionService(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
