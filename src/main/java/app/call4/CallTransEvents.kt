/*
 * Two string keys naming call transfer state and error events.
 */
package app.call4

object CallTransEvents {
    const val CALL_TRANS_STATE = "call_trans_state"
    const val CALL_TRANS_ERROR = "call_trans_error"
}
