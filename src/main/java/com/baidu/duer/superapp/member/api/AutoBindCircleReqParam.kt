/*
 * Gateway request body with a numeric user device id and a circle type string.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class AutoBindCircleReqParam(
    val userDeviceId: Long,
    val circleType: String
) : GatewayReqParam()
