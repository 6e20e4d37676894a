/*
 * Serializable record of one circle member, used by CircleMemberListResult for the manager and for
 * each entry of users and devices.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleMemberInfo : Serializable {
    var nickName: String? = null
    var memberId: Long? = null
    var memberType: String? = null
    /**
     * rule and authList share the CircleMemberRuleInfo type, and both stay null until set, so
     * callers must handle null.
     */
    var rule: List<CircleMemberRuleInfo>? = null
    var authList: List<CircleMemberRuleInfo>? = null
    var adminAuth = false
    var memberRole: String? = null
    var voicePrintStatus: String? = null
    var faceIdStatus: String? = null
    var personalCollectSwitch = 0
    var userInfo: CircleUserInfo? = null
    var deviceInfo: CircleDeviceInfo? = null
    /**
     * memberId and joinTime are nullable Long, unlike adminAuth and personalCollectSwitch, which
     * start as false and 0.
     */
    var joinTime: Long? = null

    override fun toString(): String {
        return "CircleMemberInfo(nickName=$nickName, memberId=$memberId, memberType=$memberType, rule=$rule, authList=$authList, adminAuth=$adminAuth, memberRole=$memberRole, voicePrintStatus=$voicePrintStatus, faceIdStatus=$faceIdStatus, personalCollectSwitch=$personalCollectSwitch, userInfo=$userInfo, deviceInfo=$deviceInfo, joinTime=$joinTime)"
    }
}
