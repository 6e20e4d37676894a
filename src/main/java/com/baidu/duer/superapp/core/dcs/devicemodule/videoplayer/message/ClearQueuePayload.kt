/*
 * Payload for the clear-queue directive; clearBehavior stays null when no value is set.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class ClearQueuePayload : Payload(), Serializable {
    var clearBehavior: ClearBehavior? = null

    enum class ClearBehavior {
        CLEAR_ENQUEUED,
        CLEAR_ALL
    }
}
