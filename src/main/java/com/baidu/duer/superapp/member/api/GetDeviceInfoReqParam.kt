/*
 * Gateway parameters identifying a device by its required client id and cuid.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetDeviceInfoReqParam(
        val clientId: String,
        val cuid: String
) : GatewayReqParam()
