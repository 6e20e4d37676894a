/*
 * Gateway parameters with an optional display name and birthday, both null by default.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class EditUserInfoReqParam(
        val displayName: String? = null,
        val birthday: Long? = null
) : GatewayReqParam()
