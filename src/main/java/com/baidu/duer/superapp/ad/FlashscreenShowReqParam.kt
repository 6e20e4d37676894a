/*
 * Gateway request parameter object that carries only a splash id.
 */
package com.baidu.duer.superapp.ad

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class FlashscreenShowReqParam(val splashId: String) : GatewayReqParam()
