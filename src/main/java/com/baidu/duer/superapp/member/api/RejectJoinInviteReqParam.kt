/*
 * Gateway request parameter that names, by a non-null msgId, the join invite to reject.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class RejectJoinInviteReqParam(
        val msgId: String
) : GatewayReqParam()
