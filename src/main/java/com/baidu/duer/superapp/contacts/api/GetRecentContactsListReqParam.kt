/*
 * Gateway request parameters carrying one required id string for recent contacts.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetRecentContactsListReqParam constructor(
    val id :String
) : GatewayReqParam()
