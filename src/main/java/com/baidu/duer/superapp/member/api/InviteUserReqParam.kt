/*
 * Gateway parameters inviting a user, given by numeric id, into a circle with authority rules.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class InviteUserReqParam(
    val circleId: Long,
    val invitee: Long,
    val authorityRules: List<AuthorityRuleParam>
) : GatewayReqParam()
