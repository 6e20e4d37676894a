/*
 * Gateway request parameters with an optional circleNumber and msgId, both defaulting to null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleMemberListThumbnailReqParam(
    val circleNumber: String? = null,
    val msgId: String? = null
) : GatewayReqParam()
