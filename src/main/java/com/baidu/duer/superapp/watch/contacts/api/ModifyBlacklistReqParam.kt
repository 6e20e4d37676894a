/*
 * Gateway request pairing an add or remove action with the blacklist ids it targets.
 */
package com.baidu.duer.superapp.watch.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class ModifyBlacklistReqParam(@ModifyBlacklistAction val action: String, var blackList: List<BlacklistId>) : GatewayReqParam()
