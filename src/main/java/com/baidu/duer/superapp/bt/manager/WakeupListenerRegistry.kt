package com.baidu.duer.superapp.bt.manager

import com.baidu.duer.superapp.bt.interfaces.WakeupListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the wake-word listeners and tells each of them when the wake word was heard.
 */
class WakeupListenerRegistry private constructor() {
    private val listeners = CopyOnWriteArrayList<WakeupListener>()

    fun addListener(listener: WakeupListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: WakeupListener) {
        listeners.remove(listener)
    }

    fun notifyWakeup() {
        for (listener in listeners) {
            listener.onWakeup()
        }
    }

    companion object {
        @JvmStatic
        val instance: WakeupListenerRegistry by lazy { WakeupListenerRegistry() }
    }
}
