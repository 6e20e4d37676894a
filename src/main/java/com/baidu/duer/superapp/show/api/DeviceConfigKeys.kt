/*
 * Key names sent as UpdateCircleDeviceConfigItem.name through CircleDeviceApi.updateConfig.
 */
package com.baidu.duer.superapp.show.api

object DeviceConfigKeys {
    const val ENABLE_WATCH_RING: String = "enableWatchRing"

    //    陌生人接听
    const val ALLOW_STRANGER: String = "allowStranger"

    //    PSTN外呼号码
    const val PSTN_OUT_NUMBERS: String = "pstnOutNumbers"
}
