/*
 * Opens any ARouter route, with an optional bundle of extras.
 */
package navigator

import android.os.Bundle
import com.baidu.duer.superapp.device.model.DmaDevice
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @ClassName RoutePathNavigator
 * @Description 通用Route路径跳转
 */
class RoutePathNavigator(var routePath: String, var extra: Bundle? = null) : RouteNavigator {
    /**
     * Both properties are var, so this uses whatever path and bundle they hold when called.
     */
    override fun navigator(deviceInfo: DmaDevice) {
        ARouter.getInstance()
            .build(routePath)
            .with(extra)
            .navigation()
    }
}
