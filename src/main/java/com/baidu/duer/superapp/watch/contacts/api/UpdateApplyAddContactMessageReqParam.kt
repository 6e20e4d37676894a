/*
 * Gateway request with a message id, a nullable duer number list and an action status.
 */
package com.baidu.duer.superapp.watch.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class UpdateApplyAddContactMessageReqParam(val msgId: Long, val duerNumberList: String?, val actionStatus: Int)  : GatewayReqParam()
