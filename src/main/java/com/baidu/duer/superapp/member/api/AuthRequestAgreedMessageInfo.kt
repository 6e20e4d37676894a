/*
 * Serializable holder of requester, circle and timestamp details for one message; every field is
 * nullable and starts null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class AuthRequestAgreedMessageInfo : Serializable {
    var msgId: String? = null
    var requesterName: String? = null
    var requesterId: Long? = null
    var requesterPicture: String? = null
    var requestFinishTimestamp: Long? = null
    var circleId: Long? = null
    var circleName: String? = null
    var circleAvatar: String? = null
    /**
     * Stays null until assigned; each entry pairs a rule name with a boolean.
     */
    var authorityRules: List<AuthorityRuleParam>? = null
}
