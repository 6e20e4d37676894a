/*
 * Serializable Payload carrying a capture mode, its start and end times and look-back details. All
 * of these are nullable strings. lookBackInfo is typed String, not LookBackInfo, so a LookBackInfo
 * must be turned into text before it is assigned here.
 */
package com.baidu.duer.superapp.capture.dlp

import com.alibaba.fastjson.annotation.JSONField
import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class SetCaptureModePayload : Payload(), Serializable {

    /**
     * 录制模式
     */
    var mode: String? = null

    /**
     * 开始时间
     */
    var startTime: String? = null

    /**
     * 结束时间
     */
    var endTime: String? = null

    /**
     * 回看模式需要的附加信息
     */
    var lookBackInfo: String? = null

    /**
     * Nested holder for look-back settings: a time window and three nullable flags.
     */
    class LookBackInfo : Serializable {
        var endTime: String? = null
        /**
         * The annotation sits on the backing field and fixes the fastjson key as isForbidden. The
         * other two flags below are pinned the same way.
         */
        @field:JSONField(name = "isForbidden")
        var isForbidden: Boolean? = null

        @field:JSONField(name = "isRecordedWhenLockedScreen")
        var isRecordedWhenLockedScreen: Boolean? = null

        @field:JSONField(name = "isSwitchOn")
        var isSwitchOn: Boolean? = null
        var startTime: String? = null
    }
}
