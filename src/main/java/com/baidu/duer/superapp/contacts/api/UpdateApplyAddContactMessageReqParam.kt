/*
 * Gateway request parameters for a message's actionStatus; duerNumberList may be null.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class UpdateApplyAddContactMessageReqParam constructor(
    val msgId: Long,
    val duerNumberList: String?,
    val actionStatus: Int
) : GatewayReqParam()
