/*
 * Gateway request parameters for recent contacts, keyed by one id string.
 */
package com.baidu.duer.superapp.watch.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetRecentContactsListReqParam(val id: String) : GatewayReqParam()
