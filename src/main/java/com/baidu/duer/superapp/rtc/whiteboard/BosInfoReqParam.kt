/*
 * Gateway request body with signing fields and a meeting id; the device serial, device type and
 * expiry are fixed from companion constants and sent under snake_case keys.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import com.alibaba.fastjson.annotation.JSONField
import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class BosInfoReqParam : GatewayReqParam() {

    var sign: String? = null
    var ts: Long = 0
    var nonce: String? = null

    /**
     * Declared val from a constant, so every instance sends the same value and callers cannot
     * change it.
     */
    @JSONField(name = "device_sn")
    val deviceSn = DEVICE_SN

    @JSONField(name = "request_id")
    var requestId: String? = null

    @JSONField(name = "meeting_id")
    var meetingId: String? = null

    /**
     * 设备类型，默认SOFT(软件开发)
     */
    @JSONField(name = "device_type")
    val deviceType = DEVICE_TYPE

    /**
     * 超时时间
     */
    @JSONField(name = "expire_in")
    val expireIn = EXPIRE_IN


    companion object {
        const val EXPIRE_IN = 6000
        const val DEVICE_TYPE = "SOFT"
        const val DEVICE_SN = ""
    }

}
