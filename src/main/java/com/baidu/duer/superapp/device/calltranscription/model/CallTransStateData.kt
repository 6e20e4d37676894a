/*
 * Mutable state snapshot posted to the sticky call_trans_state key, starting as IDLE.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import java.io.Serializable

public data class CallTransStateData(
        var state: CallState = CallState.IDLE,
        var sessionId: String = "",
        var phoneNumber: String = ""
) : Serializable
