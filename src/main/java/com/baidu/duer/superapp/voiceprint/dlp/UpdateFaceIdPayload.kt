/*
 * Serializable payload carrying a user profile id, a circle id and an action string, all nullable.
 */
package com.baidu.duer.superapp.voiceprint.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 上报UpdateFaceId
 */
class UpdateFaceIdPayload() : Payload(), Serializable{
    var userProfileId: String? = null
    var circleId: String? = null
    var action: String? = null

    /**
     * Runs the empty primary constructor first, then copies all three values, so a filled payload
     * can be built in one call.
     */
    constructor(userProfileId: String?, circleId: String?, action: String?) : this() {
        this.userProfileId = userProfileId
        this.circleId = circleId
        this.action = action
    }
}
