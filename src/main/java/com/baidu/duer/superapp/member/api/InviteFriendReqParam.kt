/*
 * Gateway parameters inviting someone into a circle by a string identifier, with a message id and
 * authority rules.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class InviteFriendReqParam(
    val circleId: Long,
    val identifier: String,
    val msgId: String,
    val authorityRules: List<AuthorityRuleParam>
) : GatewayReqParam()
