/*
 * Declares a controller that is switched on or off, given an optional result callback, and
 * started.
 */
package app.callback

interface DetectionController {
    fun setEnabled(enabled: Boolean)
    fun setResultCallback(callback: ResultCallback2?)
    fun start()
}
