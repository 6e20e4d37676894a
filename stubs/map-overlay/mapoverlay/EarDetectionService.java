/* Stand-in for the map screen's overlay helpers (package mapoverlay, absent from the first commit; scrambled names):
 * the driving route overlay of a route the voice service rendered (traffic condition answers). */
package mapoverlay;

import com.baidu.mapapi.map.BaiduMap;

public class EarDetectionService extends DebugHelper2 {

    public EarDetectionService(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
