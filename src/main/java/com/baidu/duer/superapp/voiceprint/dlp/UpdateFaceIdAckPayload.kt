/*
 * Serializable reply payload with four nullable strings: profile and circle ids, a status, and an
 * error message.
 */
package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * UpdateFaceId 的回执，失败时带有错误信息
 */
class UpdateFaceIdAckPayload : Payload(), Serializable {
    var userProfileId: String? = null
    var circleId: String? = null
    var status: String? = null
    var errorMessage: String? = null
}
