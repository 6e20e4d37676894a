/*
 * Gateway parameters holding only an optional avatar, null by default.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class EditUserPortraitReqParam(
        val avatar: String? = null
) : GatewayReqParam()
