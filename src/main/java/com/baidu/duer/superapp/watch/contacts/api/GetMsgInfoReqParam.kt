/*
 * Gateway request parameters naming one message by its numeric id.
 */
package com.baidu.duer.superapp.watch.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetMsgInfoReqParam(val msgId: Long) : GatewayReqParam()
