/*
 * Gateway request body with required circle and dumi ids plus a profile id that is null when
 * omitted.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleDeleteVirtualUserReqParam(val circleId: Long,
                                      val dumiId: Long,
                                      val dumiProfileId: String? = null) : GatewayReqParam()
