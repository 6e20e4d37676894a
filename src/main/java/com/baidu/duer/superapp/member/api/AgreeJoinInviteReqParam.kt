/*
 * Gateway request body holding a message id and the inviter's numeric id.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class AgreeJoinInviteReqParam(
    val msgId: String,//msgId非邀请人ID
    val inviter :Long
) : GatewayReqParam()
