/*
 * Gateway request body with a circle id and a required, non-null profile id string.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleGetUserInterestTagsReqParam(val circleId: Long,
                                        val dumiProfileId: String
) : GatewayReqParam()
