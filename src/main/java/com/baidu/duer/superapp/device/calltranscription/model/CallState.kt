/*
 * Call and transcription phases, posted through call_trans_state, starting from IDLE.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import java.io.Serializable

public enum class CallState : Serializable {

    IDLE,
    CALL_START,
    CALL_STOP,
    CALL_TRANS_START,
    CALL_TRANS_STOP,
    CALL_TRANS_NET_ERROR,

}
