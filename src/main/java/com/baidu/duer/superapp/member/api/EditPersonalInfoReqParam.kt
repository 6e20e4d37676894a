/*
 * Gateway parameters where display name, birthday and gender are each optional and default to
 * null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class EditPersonalInfoReqParam(
        val displayName: String? = null,
        val birthday: Long? = null,
        val gender: Int? = null
) : GatewayReqParam()
