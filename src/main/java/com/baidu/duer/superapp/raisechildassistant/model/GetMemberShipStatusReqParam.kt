/*
 * Request body for a gateway call that carries a baby id and a type string.
 */
package com.baidu.duer.superapp.raisechildassistant.model

import com.baidu.duer.superapp.core.gateway.GatewayReqParam
import java.io.Serializable

class GetMemberShipStatusReqParam(val babyId: String, val type: String) : GatewayReqParam(), Serializable
