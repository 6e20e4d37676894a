/*
 * Serializable record of one device: owner user, client and cuid identifiers, display name, avatar
 * and type; every field is nullable and starts null.
 */
package com.baidu.duer.superapp.rtc.utils

import java.io.Serializable

class GetDeviceInfo : Serializable {
    var userId: String? = null
    var clientId: String? = null
    var cuid: String? = null
    var name: String? = null
    var avatar: String? = null
    var deviceType: String? = null


    companion object DeviceInfoCompanion {
        //摄像头
        const val TYPE_HARD = "HARD"

        //模拟摄像头
        const val TYPE_SOFT = "SOFT"
    }

}
