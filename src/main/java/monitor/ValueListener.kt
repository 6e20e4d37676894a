/*
 * Callback type accepted by Monitor.addListener, which receives a MappableValue through
 * onValueChanged.
 */
package monitor

interface ValueListener {
    fun onValueChanged(value: MappableValue)
}
