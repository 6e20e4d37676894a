/*
 * Gateway request body naming the circle, the user device and the entries to write.
 */
package com.baidu.duer.superapp.show.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class UpdateCircleDeviceConfigParam(
    val circleId: String,
    val userDeviceId: Long,
    val duerConfig: List<UpdateCircleDeviceConfigItem>
) : GatewayReqParam()
