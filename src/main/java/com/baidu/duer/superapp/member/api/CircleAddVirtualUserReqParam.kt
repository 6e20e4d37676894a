/*
 * Gateway request body with a circle id and a profile id that may be null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleAddVirtualUserReqParam(val circleId: Long,
                                   val dumiProfileId: String?
) : GatewayReqParam()
