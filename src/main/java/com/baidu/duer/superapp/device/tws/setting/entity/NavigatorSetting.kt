/*
 * A CommonSetting row that forwards navigator calls to the held RouteNavigator, passing its own
 * deviceInfo instead of the argument.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.duer.superapp.device.model.DmaDevice
import navigator.RouteNavigator

class NavigatorSetting : CommonSetting(), RouteNavigator {

    /**
     * Transient, so field serialization skips it; while null, navigator does nothing.
     */
    @Transient
    var navigator: RouteNavigator? = null

    override fun navigator(deviceInfo: DmaDevice) {
        navigator?.navigator(this.deviceInfo)
    }
}
