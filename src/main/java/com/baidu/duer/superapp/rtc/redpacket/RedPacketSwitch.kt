/*
 * Holds the red packet switch state: error code, open flag, activity URL, share limit, activity id
 * and activity type.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class RedPacketSwitch : Serializable {
    var errorCode: Int? = null
    var open: Boolean = false
    var actUrl: String? = null
    var shareMaxCnt: Int = 0
    var activityId: Long = 0
    var activityType: Int = 0

    /**
     * Lists every field except activityType.
     */
    override fun toString(): String {
        return "RedPacketSwitch(errorCode=$errorCode, open=$open, actUrl=$actUrl, shareMaxCnt=$shareMaxCnt, activityId=$activityId)"
    }

}
