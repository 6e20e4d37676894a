/*
 * Serializable device record whose six fields are all nullable and start null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleDeviceInfo : Serializable {

    var userDeviceId: Long? = null
    var displayName: String? = null
    var circleNumber: String? = null
    var avatar: String? = null
    var callUrl: String? = null
    var userName: String? = null

    /**
     * Lists all six fields by name; a null field appears as the text null.
     */
    override fun toString(): String {
        return "CircleDeviceInfo(userDeviceId=$userDeviceId, displayName=$displayName, circleNumber=$circleNumber, avatar=$avatar, callUrl=$callUrl, userName=$userName)"
    }


}
