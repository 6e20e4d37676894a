/*
 * Gateway parameters for one device id; display name and avatar default to null when omitted.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class EditDeviceInfoReqParam(
        val deviceId: Long,
        val displayName: String? = null,
        val avatar: String? = null
) : GatewayReqParam()
