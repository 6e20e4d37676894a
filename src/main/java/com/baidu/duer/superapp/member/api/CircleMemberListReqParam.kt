/*
 * Gateway request parameters that name one circle by a required circleId.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleMemberListReqParam(
    val circleId: Long
) : GatewayReqParam()
