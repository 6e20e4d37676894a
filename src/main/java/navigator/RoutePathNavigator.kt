package navigator

import android.os.Bundle
import com.baidu.duer.superapp.device.model.DmaDevice
import f2.a_2

/**
 * @ClassName RoutePathNavigator
 * @Description 通用Route路径跳转
 */
class RoutePathNavigator(var routePath: String, var extra: Bundle? = null) : RouteNavigator {
    /**
     * deviceInfo is unused. Only routePath and the possibly null extra are passed on.
     */
    override fun navigator(deviceInfo: DmaDevice) {
        a_2.i()
            .c(routePath)
            .L(extra)
            .C()
    }
}
