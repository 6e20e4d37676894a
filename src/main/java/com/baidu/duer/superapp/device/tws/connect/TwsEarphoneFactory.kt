/*
 * Turns a TWS type string into the DeviceFilter used to pick matching devices, and keeps two
 * string key constants next to it.
 */
package com.baidu.duer.superapp.device.tws.connect

import app.device.scan.DeviceFilter
import app.device.scan.DeviceTypeFilter
import app.device.scan.PassThroughFilter
import app.device.scan.TwsNameFilter

import com.baidu.duer.superapp.device.tws.CTwsEarphone
import com.baidu.duer.superapp.device.tws.KylinTwsEarphone
import com.baidu.duer.superapp.device.tws.MikuTwsEarphone
import com.baidu.duer.superapp.device.tws.ProTwsEarphone
import com.baidu.duer.superapp.device.tws.YuyanTwsEarphone

object TwsEarphoneFactory {

    const val TWS_VERSION_KEY = "tws_version"

    const val GUIDE_MATERIAL_KEY = "guide_material"

    /**
     * Only the plain "bluetooth_tws" type gets a TwsNameFilter. Each other known type wraps a new
     * earphone instance in a DeviceTypeFilter. Null or any unknown string falls through to
     * PassThroughFilter, so the call never fails.
     */
    fun createForType(twsType: String?): DeviceFilter {
        return when (twsType) {
            "bluetooth_tws" -> TwsNameFilter()
            "bluetooth_tws_2" -> DeviceTypeFilter(ProTwsEarphone())
            "bluetooth_tws_miku" -> DeviceTypeFilter(MikuTwsEarphone())
            "bluetooth_tws_kylin" -> DeviceTypeFilter(KylinTwsEarphone())
            "bluetooth_tws_c" -> DeviceTypeFilter(CTwsEarphone())
            "bluetooth_tws_yuyan" -> DeviceTypeFilter(YuyanTwsEarphone())
            else -> PassThroughFilter()
        }
    }
}
