/*
 * Holds one settings row's display state; navigator ignores its argument and passes the stored
 * deviceInfo to next, doing nothing when next is null.
 */
package device.setting

import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.model.DmaDevice
import navigator.RouteNavigator

open class SettingItemModel : RouteNavigator {
    lateinit var deviceInfo: DmaDevice
    var selected: Boolean = false
    /**
     * Transient keeps the linked navigator out of serialized output.
     */
    @Transient
    var next: RouteNavigator? = null
    var type: String = ""
    var summary: String = ""
    var subtitle: String = ""
    var title: String = ""
    var itemType: SettingSecondaryItemView.Type = SettingSecondaryItemView.Type.ARROW
    var visible: Boolean = true

    override fun navigator(deviceInfo: DmaDevice) {
        next?.navigator(this.deviceInfo)
    }
}
