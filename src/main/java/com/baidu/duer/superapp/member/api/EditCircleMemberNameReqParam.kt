/*
 * Gateway parameters carrying a name for a circle member, along with a type string.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class EditCircleMemberNameReqParam(
        val circleId: Long,
        val memberId: Long,
        val type: String,
        val name: String) : GatewayReqParam()
