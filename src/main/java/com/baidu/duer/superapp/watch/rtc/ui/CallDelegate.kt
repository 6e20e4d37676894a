/*
 * Lifecycle contract for one part of a call screen: implementers supply floating state, destroy
 * and show, while resume, pause and priority fall back to no-op and zero defaults.
 */
package com.baidu.duer.superapp.watch.rtc.ui

interface CallDelegate {

    fun onResume() = CallDelegateDefaults.onResume(this)

    fun onPause() = CallDelegateDefaults.onPause(this)

    fun isFloating(): Boolean

    fun getPriority(): Int = CallDelegateDefaults.getPriority(this)

    fun onDestroy()

    fun onShow()

    object CallDelegateDefaults {
        fun onResume(delegate: CallDelegate) {}
        fun onPause(delegate: CallDelegate) {}
        fun getPriority(delegate: CallDelegate): Int {
            return 0
        }
    }

}
