/*
 * Serializable payload that starts registration, carrying a nullable total step count and nullable
 * voiceWords text.
 */
package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 开始声纹注册
 */
class StartTrainingPayload : Payload(), Serializable {
    var allStage: Int? = null
    var voiceWords: String? = null
}
