/*
 * Serializable record of one join request; every field defaults to zero or null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class JoinMemberInfo : Serializable {
    var actionType: Int = 0
    var authList: List<CircleMemberRuleInfo>? = null
    var msgId: String? = null
    var msgType: String? = null
    /**
     * Long here, while UpdateJoinMemberStatusReqParam takes an Int status.
     */
    var status: Long = 0
    var timestamp: Long = 0
    var userAvatar: String? = null
    var userId: Long = 0
    var userName: String? = null
}
