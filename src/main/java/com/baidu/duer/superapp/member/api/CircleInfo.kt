/*
 * Serializable holder for one circle's ids, display fields and call link, with ids defaulting to 0
 * and text fields to null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleInfo : Serializable {
    var circleId = 0L
    var userDeviceId = 0L
    var dumiUserDeviceId = 0L
    var userId = 0L
    var dumiId = 0L
    var nickName: String? = null
    var avatar: String? = null
    var circleNumber: String? = null
    var circleType: String? = null
    var userName: String? = null
    var callUrl: String? = null

    /**
     * Returns true only when circleType is exactly the string "1", so null, "01" or " 1" all give
     * false.
     */
    fun isShowCircle(): Boolean {
        return circleType == "1"
    }

    override fun toString(): String {
        return "CircleInfo(circleId=$circleId, userDeviceId=$userDeviceId, dumiUserDeviceId=$dumiUserDeviceId, userId=$userId, dumiId=$dumiId, nickName=$nickName, avatar=$avatar, circleNumber=$circleNumber, circleType=$circleType, userName=$userName, callUrl=$callUrl)"
    }
}
