package app.map2

import com.baidu.mapapi.model.LatLng

/**
 * 地图自动覆盖物marker状态信息
 */
class MarkerState {
    var timestamp: Long = 0L//消息时间
    var position: LatLng = LatLng(0.0, 0.0)  //定位信息
    /**
     * Both indices start at -1 but can also be set to null, so check for both.
     */
    var index: Int? = -1  //marker的id
    var endIndex: Int? = -1  //marker的id
}
