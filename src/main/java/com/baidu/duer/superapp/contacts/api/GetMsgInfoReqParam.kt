/*
 * Gateway request parameters identifying a single message by its Long msgId.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetMsgInfoReqParam constructor(
    val msgId: Long
) : GatewayReqParam()
