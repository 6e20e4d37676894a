/*
 * Serializable per-device record of identifiers, phone and call switches, ownership flags and an
 * optional location; each field has a default, so an empty instance can be filled in later.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class UserPhoneDevice: Serializable {
    var canBindPhone: Boolean = false

    var deviceName: String? = null
    var deviceId: String? = null
    var duerNumber: String? = null
    var clientId: String? = null
    var sn: String? = null
    var duSn: String? = null
    /**
     * This is a Long here, while UserPhoneUser keeps dumiUid as a String.
     */
    var dumiUid: Long = 0
    var cuei: String? = null
    var phoneNumber: String? = null
    var enablePhone: Boolean = false
    var enableCall: Boolean = false
    /**
     * Unlike the other switches, this one starts true.
     */
    var enableCallDropin: Boolean = true
    var currentVersionEnablePhone: Boolean = false
    var currentVersionEnableCall: Boolean = false
    var managerName: String? = null

    var isOwner: Boolean = false// 是不是当前用户的丸子（当前版本代表设备拥有人是否相同）
    var avatar: String? = null
    var isOperator: Boolean = false
    var isFromCircle: Boolean = false

    var contactId: Long = 0
    var onlineStatus: Boolean = false
    var namePinYinTag: String? = null
    var location: UserPhoneDeviceLocation? = null
}
