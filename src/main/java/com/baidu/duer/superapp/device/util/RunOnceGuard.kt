/*
 * Runs a block only on the first runOnce call, until reset allows it again.
 */
package com.baidu.duer.superapp.device.util

class RunOnceGuard {

    var canRun = true

    fun runOnce(block: () -> Unit) {
        if (canRun) {
            canRun = false
            block()
        }
    }

    fun reset() {
        canRun = true
    }
}
