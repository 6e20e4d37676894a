/*
 * Gateway request that sets a join message's status; msgId and msgType must be non-null, unlike
 * those in JoinMemberInfo.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class UpdateJoinMemberStatusReqParam(
        val msgId: String,
        val msgType: String,
        val status: Int
) : GatewayReqParam()
