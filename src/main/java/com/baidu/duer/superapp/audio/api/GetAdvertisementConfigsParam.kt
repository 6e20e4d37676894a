/*
 * Gateway request parameter that adds a mutable position name to the base GatewayReqParam.
 */
package com.baidu.duer.superapp.audio.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetAdvertisementConfigsParam(var posName: String) : GatewayReqParam()
