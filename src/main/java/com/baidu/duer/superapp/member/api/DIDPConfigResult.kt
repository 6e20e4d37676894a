/*
 * Holds a parsed config response with an integer status, an optional message and an optional data
 * object that carries four boolean feature flags.
 */
package com.baidu.duer.superapp.member.api

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class DIDPConfigResult : Serializable {
    class DIDPConfigInfo : Serializable {
            /**
             * Each flag reads the dotted key named in its JSONField annotation, not its property
             * name, and stays false when that key is absent.
             */
            @JSONField(name = "privacy.haveUpdated") var privacySplit:Boolean = false
            @JSONField(name = "clientFeature.VoiceRecord.enable")var voicePrint:Boolean = false
            @JSONField(name = "clientFeature.VoicePrintFavorite.enable")var musicFavorite:Boolean = false
            @JSONField(name = "clientFeature.FaceDetect.faceIdStatusStoreInCloud")var faceId:Boolean = false
    }
    var status: Int =0
    var msg: String?=null
    var data: DIDPConfigInfo?=null
}
