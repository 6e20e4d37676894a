/*
 * Gateway request parameters where circleId, dumiId and dumiProfileId are each optional and
 * default to null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleMemberListForUserReqParam(
    val circleId: Long? = null,
    val dumiId: Long? = null,
    val dumiProfileId: String? = null
) : GatewayReqParam()
