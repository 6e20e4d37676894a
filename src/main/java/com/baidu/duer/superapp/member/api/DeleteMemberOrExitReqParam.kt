/*
 * Gateway parameters that name a circle, a member and a type string.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class DeleteMemberOrExitReqParam(
        val circleId: Long,
        val memberId: Long,
        val type: String) : GatewayReqParam()
