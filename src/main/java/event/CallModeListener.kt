/*
 * Callback interface that receives an integer call mode when it changes.
 */
package event

interface CallModeListener {
    fun onCallModeChanged(callMode: Int)
}
