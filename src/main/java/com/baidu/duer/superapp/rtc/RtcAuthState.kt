/*
 * Keeps one lazily created authorization state that moves forward through IDLE, AUTHORIZING and
 * AUTHORIZED, or jumps to ERROR, and tells at most one listener about each accepted change.
 * reset() goes back to IDLE without notifying; updateState refuses backward moves.
 */
package com.baidu.duer.superapp.rtc

import logging.Logger2

class RtcAuthState private constructor() {

    var state = State.IDLE
        private set
    private var listener: StateListener? = null

    fun reset() {
        Logger2.tag(TAG).debug("reset")
        state = State.IDLE
    }

    internal fun updateState(state: State) {
        if (this.state == state) return
        Logger2.tag(TAG).debug("currentState state:${this.state}, new state:$state")
        // Only move forward, unless recovering from ERROR
        if (this.state != State.ERROR && this.state > state) {
            return
        }
        this.state = state
        listener?.onStateChanged(state)
    }

    fun setListener(listener: StateListener) {
        this.listener = listener
    }

    enum class State {
        IDLE,
        AUTHORIZING,
        AUTHORIZED,
        ERROR
    }

    interface StateListener {
        fun onStateChanged(state: State)
    }

    companion object {
        private const val TAG = "RtcAuthState"

        val instance: RtcAuthState by lazy {
            RtcAuthState()
        }
    }
}
