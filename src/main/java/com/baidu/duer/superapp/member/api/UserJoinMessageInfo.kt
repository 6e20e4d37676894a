/*
 * Serializable join request message describing who asked, the circle they come from and the
 * target.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class UserJoinMessageInfo : Serializable {
    var deviceModel: String? = null
    var message: String? = null
    var msgId: String? = null
    var requestTimestamp: Long? = null
    /**
     * requester is a Long defaulting to zero, separate from the nullable String requesterid below.
     */
    var requester: Long = 0
    var requesterid: String? = null
    var requestername: String? = null
    var requesterphone: String? = null
    var requesterpicture: String? = null
    var requesttype: String? = null
    var senderDeviceType: String? = null
    var sourceCircleName: String? = null
    var sourceNemoAvatar: String? = null
    var sourceNemoNumber: String? = null
    var targetCircleName: String? = null
    var targetnemo: Long = 0
}
