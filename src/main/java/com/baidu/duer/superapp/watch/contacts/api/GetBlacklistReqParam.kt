/*
 * Gateway request for a blacklist; type takes a GetBlacklistType value, id may be null.
 */
package com.baidu.duer.superapp.watch.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetBlacklistReqParam(@GetBlacklistType val type: String, var id: String? = null) : GatewayReqParam()
