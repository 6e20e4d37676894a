/*
 * Gateway request parameters pairing an add or remove action with the BlacklistId entries it
 * applies to.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class ModifyBlacklistReqParam(@ModifyBlacklistAction val action: String, var blackList: List<BlacklistId>) :
    GatewayReqParam()
