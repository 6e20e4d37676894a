/*
 * Gateway parameters naming a circle member and a type, with authority rules and an optional
 * message id.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class EditCircleMemberAuthReqParam(
        val circleId: Long,
        val memberId: Long,
        val type: String,
        val authorityRules: List<AuthorityRuleParam>,
        val reqMsgId: String?) : GatewayReqParam()
