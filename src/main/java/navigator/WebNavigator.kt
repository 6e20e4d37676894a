package navigator

import android.os.Bundle
import com.baidu.duer.superapp.device.model.DmaDevice
import f2.a_2

/**
 * @ClassName WebNavigator
 * @Description 跳转通用网页页面
 */
open class WebNavigator(var extra: Bundle) : RouteNavigator {
    /**
     * Always opens the same web route. The page depends only on extra, not deviceInfo.
     */
    override fun navigator(deviceInfo: DmaDevice) {
        a_2.i()
            .c("/core/CommonWebActivity")
            .L(extra)
            .C()
    }
}
