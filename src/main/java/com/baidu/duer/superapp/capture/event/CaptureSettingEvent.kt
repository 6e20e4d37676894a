package com.baidu.duer.superapp.capture.event

import java.io.Serializable

/**
 * @describe: 监控设置事件
 */
class CaptureSettingEvent(
    var type: String?,
    var startTime: String?,
    var endTime: String?,
    var isRecordedWhenLockedScreen: Boolean? = null
) : Serializable
