package com.baidu.duer.superapp.bt.interfaces

/**
 * Told when the wake word was heard on the Bluetooth headset.
 */
interface WakeupListener {
    fun onWakeup()
}
