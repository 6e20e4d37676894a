/*
 * Extends GatewayReqParam with four nullable text fields: clientId, version, deviceType and
 * deviceSn.
 */
package com.baidu.duer.superapp.rtc.redpacket

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class RedPacketSwitchRequestParams : GatewayReqParam() {
    var clientId: String? = null
    var version: String? = null
    var deviceType: String? = null
    var deviceSn: String? = null
}
