/*
 * Adds a LifecycleObserver to the process-wide ProcessLifecycleOwner, posting the call to the UI
 * thread because Lifecycle.addObserver must run on the main thread.
 */
package com.baidu.duer.superapp.core

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.baidu.turbonet.base.ThreadUtils

object ProcessObserverRegistrar {

    fun registerProcessObserver(processLifecycleObserver: LifecycleObserver) {
        ThreadUtils.runOnUiThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
        }
    }

}
