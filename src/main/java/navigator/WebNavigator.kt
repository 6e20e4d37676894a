/*
 * Opens the shared web page route through ARouter, passing the given bundle; open so subclasses
 * can override navigator.
 */
package navigator

import android.os.Bundle
import com.baidu.duer.superapp.device.model.DmaDevice
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @ClassName WebNavigator
 * @Description 跳转通用网页页面
 */
open class WebNavigator(var extra: Bundle) : RouteNavigator {
    override fun navigator(deviceInfo: DmaDevice) {
        ARouter.getInstance()
            .build("/core/CommonWebActivity")
            .with(extra)
            .navigation()
    }
}
