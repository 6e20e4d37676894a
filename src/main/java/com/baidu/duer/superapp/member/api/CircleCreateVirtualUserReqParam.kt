/*
 * Gateway request body with a circle id, a dumi id and a CircleUserVirtualInfo; all three are
 * required and non-null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleCreateVirtualUserReqParam(val circleId: Long,
                                      val dumiId: Long,
                                      val userInfo: CircleUserVirtualInfo) : GatewayReqParam()
