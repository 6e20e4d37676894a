package com.baidu.duer.superapp.device.state

import java.io.Serializable

/**
 * Description: 同声传译专属状态数据结构
 */
data class CallTransStateData(
    var state: CallState = CallState.IDLE,
    var sessionId: String = "",
    var phoneNumber: String = ""
) : Serializable
