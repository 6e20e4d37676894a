/*
 * Adds no fields to GatewayReqParam, so its content comes entirely from that base class.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class CheckPhoneJoinDataReqParam : GatewayReqParam()
