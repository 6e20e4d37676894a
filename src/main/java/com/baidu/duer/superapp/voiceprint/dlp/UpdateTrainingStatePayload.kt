/*
 * Serializable report payload with a step number, a state string, an error code and a message,
 * each nullable and unset by default.
 */
package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 声纹状态上报类
 */
class UpdateTrainingStatePayload : Payload(), Serializable{
    var stage: Int? = null
    var state: String? = null
    var error: Int? = null
    var message: String? = null
}
