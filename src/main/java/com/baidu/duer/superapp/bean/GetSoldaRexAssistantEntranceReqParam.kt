/*
 * Request parameter that adds nothing to GatewayReqParam apart from declaring Serializable.
 */
package com.baidu.duer.superapp.bean

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

import java.io.Serializable

class GetSoldaRexAssistantEntranceReqParam : GatewayReqParam(), Serializable
