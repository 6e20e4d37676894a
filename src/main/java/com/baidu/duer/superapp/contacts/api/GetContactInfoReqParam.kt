/*
 * Gateway request parameters holding a required type string and a required ids string.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetContactInfoReqParam constructor(
    val type: String,
    val ids :String
) : GatewayReqParam()
