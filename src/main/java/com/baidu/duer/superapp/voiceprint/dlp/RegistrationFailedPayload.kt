package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 声纹注册失败
 */
class RegistrationFailedPayload:Payload(),Serializable {
}
