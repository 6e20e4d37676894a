/*
 * Gateway request for the circles of one user, identified by a Long id.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class UserCircleListReqParam(
        val userId: Long
) : GatewayReqParam()
