/*
 * Gateway request carrying circle id, dumi id, optional profile id and user info.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleEditVirtualUserReqParam(val circleId: Long,
                                    val dumiId: Long,
                                    val dumiProfileId: String? = null,
                                    val userInfo: CircleUserVirtualInfo
) : GatewayReqParam()
