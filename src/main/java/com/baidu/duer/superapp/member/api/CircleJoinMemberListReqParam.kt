/*
 * Gateway request parameters for a circle's join list, where needInvitePhone defaults to 1.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleJoinMemberListReqParam(
    val circleId: Long,
    val needInvitePhone: Int = 1
) : GatewayReqParam()
