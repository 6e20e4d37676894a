/*
 * Serializable authority request received for a circle, carrying the requested rules and who
 * asked.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class ReceiveAuthRequestMessageInfo : Serializable {
    var authorityRules: List<AuthorityRuleParam>? = null
    var circleAvatar: String? = null
    var circleId: Long = 0
    var circleName: String? = null
    var msgId: String? = null
    /**
     * Nullable, unlike the zero-defaulted ids, so a missing timestamp stays distinct from zero.
     */
    var requestTimestamp: Long? = null
    var requesterId: Long = 0
    var requesterName: String? = null
    var requesterPicture: String? = null
}
