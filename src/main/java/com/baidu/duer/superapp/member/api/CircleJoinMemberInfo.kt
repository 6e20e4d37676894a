/*
 * Serializable record of one join entry, read in lists by CircleJoinMemberListResult; numbers
 * default to 0 and text to null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleJoinMemberInfo : Serializable {
    var status = 0
    var timestamp = 0L
    var actionType = 0
    var userId = 0L
    var msgId: String? = null
    var userName: String? = null
    var userAvatar: String? = null
    var msgType: String? = null
}
