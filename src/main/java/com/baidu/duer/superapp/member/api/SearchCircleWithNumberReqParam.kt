/*
 * Gateway request that searches for a circle by its number, passed as a String.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class SearchCircleWithNumberReqParam(val circleNumber: String) : GatewayReqParam()
