/*
 * Gateway request parameters: a type string and ids passed as one string.
 */
package com.baidu.duer.superapp.watch.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetContactInfoReqParam(val type: String, val ids: String) : GatewayReqParam()
