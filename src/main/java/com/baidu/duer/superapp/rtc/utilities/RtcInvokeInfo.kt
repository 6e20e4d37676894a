package com.baidu.duer.superapp.rtc.utilities

import com.obvovik.open.call.RtcCallMode
import java.io.Serializable

/**
 * RTC 呼叫调起信息
 */
data class RtcInvokeInfo @JvmOverloads constructor(
    val callUrl: String,
    val callMode: RtcCallMode,
    val callType: Int = 0,
    val callIndex: Int = 0
) : Serializable
