/*
 * Gateway request body whose single field is the id of a request message.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class AgreeUserApplyAuthParam(
    val reqMsgId: String
): GatewayReqParam()
