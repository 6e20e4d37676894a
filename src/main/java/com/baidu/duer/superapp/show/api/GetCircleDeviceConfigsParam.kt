package com.baidu.duer.superapp.show.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/** The circle configuration request's parameters: the circles asked for. */
class GetCircleDeviceConfigsParam(
    val circles: List<GetCircleDeviceConfigItem>
) : GatewayReqParam()
