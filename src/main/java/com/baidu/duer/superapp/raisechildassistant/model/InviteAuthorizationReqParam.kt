/*
 * Request body for the authorization gateway call, holding the baby, the invited user and the type
 * string.
 */
package com.baidu.duer.superapp.raisechildassistant.model

import com.baidu.duer.superapp.core.gateway.GatewayReqParam
import java.io.Serializable

class InviteAuthorizationReqParam(
        var babyId: String,
        var invitedUserId: String,
        var type: String
) : GatewayReqParam(), Serializable
