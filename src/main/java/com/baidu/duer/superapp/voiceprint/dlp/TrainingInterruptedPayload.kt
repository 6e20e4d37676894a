package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 取消当前声纹注册
 */
class TrainingInterruptedPayload : Payload(),Serializable{
}
