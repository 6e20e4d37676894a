/*
 * Serializable payload with a single nullable stage number and no other fields of its own.
 */
package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * payload里的stage 表示第几个步骤需要采集声纹
 */
class StartVoiceRecordingPayload : Payload(),Serializable {
    var stage : Int? = null
}
