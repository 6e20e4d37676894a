/*
 * Request parameter for the gateway that carries the partner id.
 */
package com.baidu.duer.superapp.watch

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetUserInfoReqParam(val partnerId: String) : GatewayReqParam()
