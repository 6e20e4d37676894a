/*
 * Holds the outcome of starting a call as a numeric code plus an optional SDK result, and is
 * serializable. Success is -1, so it cannot clash with the positive error codes. Codes from 1000
 * upward are defined locally, apart from the low SDK-related codes.
 */
package com.baidu.duer.superapp.rtc.utilities

import com.obvovik.open.call.RtcMakeCallResult
import java.io.Serializable

/**
 * RTC 发起呼叫的结果，这里需要识别对艺 SDK 中内部的结果及自定义一些结果码
 */
data class RtcInvokeResult(
    val code: Int,
    val result: RtcMakeCallResult? = null
) : Serializable {

    companion object {
        /**
         * 呼叫成功
         */
        const val RESULT_SUCCESS = -1

        /**
         * 网络原因，当前网络不可用
         */
        const val RESULT_ERROR_NETWORK_CONNECT = 1

        /**
         * 状态机原因
         */
        const val RESULT_ERROR_CODE_RTC_STATE = 2

        /**
         * 以下为自定义状态码
         */

        /**
         * 自定义结果码开始索引
         */
        const val RESULT_CODE_CUSTOM_START_INDEX = 1000

        /**
         * 对讲音响端正在讲话
         */
        const val RESULT_CODE_SPEAKER_IS_TALKING = 1004

        /**
         * 对讲音响端已禁用麦克风
         */
        const val RESULT_CODE_SPEAKER_DISABLED_MICROPHONE = 1005
    }
}
