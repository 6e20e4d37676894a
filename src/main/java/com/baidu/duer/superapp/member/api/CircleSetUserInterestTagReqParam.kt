/*
 * Request body that sets one profile's interest tags within one circle, with the tags grouped by
 * category through CircleSetUserInterestTagClassInfo.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleSetUserInterestTagReqParam(val circleId: Long,
                                       val dumiProfileId: String,
                                       val userTag: List<CircleSetUserInterestTagClassInfo>) : GatewayReqParam()
