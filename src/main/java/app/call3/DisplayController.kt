/*
 * Starts and stops an action with an optional Int callback, and reports status, mode, activity and
 * readiness.
 */
package app.call3

import android.content.Context

interface DisplayController {
    fun startAction(context: Context, callback: ((Int) -> Unit)?)
    fun stopAction(context: Context, callback: ((Int) -> Unit)?)
    fun getStatus(): Int
    fun getMode(): Int
    fun isActive(): Boolean
    fun isReady(): Boolean
}
