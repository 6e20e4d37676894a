/*
 * Gateway parameters that look up a message by its id and type.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetMsgInfoReqParam(
    val msgId: String,
    val type: String
) : GatewayReqParam()
