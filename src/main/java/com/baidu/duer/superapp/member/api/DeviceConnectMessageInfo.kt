/*
 * Mutable holder for a device-connect message. It carries the message text and id, the sender and
 * source device and circle, the requester, the target and agreer details. Every field starts null
 * except requester, which defaults to 0.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class DeviceConnectMessageInfo : Serializable {
    var message: String? = null
    var msgId: String? = null
    var senderDeviceType: String? = null
    var sourceNemoNumber: String? = null
    var sourceNemoAvatar: String? = null
    var sourceCircleName: String? = null
    var deviceModel: String? = null
    var requesttype: String? = null
    var requesterid: String? = null
    var requester: Long = 0
    var requesterpicture: String? = null
    var requestername: String? = null
    var requesterphone: String? = null
    var targetnemo: Long? = null
    var targetCircleName: String? = null
    var requestTimestamp: Long? = null
    var agreername: String? = null
}
