/*
 * Gateway request parameters carrying an activity id, a task string, and device and client
 * identifiers.
 */
package com.baidu.duer.superapp.rtc.redpacket

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class RedPacketCompleteTask : GatewayReqParam() {

    var activityId: Long = 0L
    var task: String? = null
    var deviceType: String? = null
    var deviceSn: String? = null
    var clientId: String? = null
}
