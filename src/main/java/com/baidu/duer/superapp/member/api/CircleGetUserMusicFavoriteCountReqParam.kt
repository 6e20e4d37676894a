/*
 * Same shape as CircleGetUserInterestTagsReqParam: a circle id and a non-null profile id string.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CircleGetUserMusicFavoriteCountReqParam(val circleId: Long,
                                              val dumiProfileId: String
) : GatewayReqParam()
