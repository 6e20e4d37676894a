/*
 * Gateway request for authority rules granted to a user within a circle; every argument is
 * non-null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class RequestCircleUserAuthParam(
        val circleId: Long,
        val dumiId: Long,
        val authorityRules: List<AuthorityRuleParam>
) : GatewayReqParam()
