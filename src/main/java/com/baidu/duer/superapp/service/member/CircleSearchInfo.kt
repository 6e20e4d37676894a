/*
 * Mutable serializable search result for a circle. Numeric ids default to 0, and the text fields
 * and circleType default to null when absent.
 */
package com.baidu.duer.superapp.service.member

import java.io.Serializable

class CircleSearchInfo : Serializable {
    var avatar: String? = null
    var circleId: Long = 0
    var circleNumber: String? = null
    var circleType: Int? = null
    var dumiId: Long = 0
    var dumiUserDeviceId: Long = 0
    var nickName: String? = null
    var userDeviceId: Long = 0
    var userId: Long = 0
    var userName: String? = null
    var callUrl: String? = null
}
