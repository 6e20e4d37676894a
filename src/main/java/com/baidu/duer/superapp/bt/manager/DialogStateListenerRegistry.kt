package com.baidu.duer.superapp.bt.manager

import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the listeners of the voice dialog state and passes each state change on to them.
 */
class DialogStateListenerRegistry private constructor() {
    private val listeners = CopyOnWriteArrayList<DuerDialogStateListener>()

    fun addListener(listener: DuerDialogStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: DuerDialogStateListener) {
        listeners.remove(listener)
    }

    fun notifyDialogStateChanged(state: DuerDialogStateListener.DuerDialogState) {
        for (listener in listeners) {
            listener.onDialogStateChanged(state)
        }
    }

    companion object {
        @JvmStatic
        val instance: DialogStateListenerRegistry by lazy { DialogStateListenerRegistry() }
    }
}
