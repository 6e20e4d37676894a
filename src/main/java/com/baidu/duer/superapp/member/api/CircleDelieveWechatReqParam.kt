/*
 * Same three fields as CircleDeleteVirtualUserReqParam: required circle and dumi ids, and a
 * profile id defaulting to null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleDelieveWechatReqParam(val circleId: Long,
                                  val dumiId: Long,
                                  val dumiProfileId: String? = null) : GatewayReqParam()
