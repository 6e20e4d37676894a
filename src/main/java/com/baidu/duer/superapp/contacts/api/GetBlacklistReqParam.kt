/*
 * Gateway request parameters carrying a GetBlacklistType value and an optional id, null by
 * default.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetBlacklistReqParam(@GetBlacklistType val type: String, var id: String? = null) : GatewayReqParam()
