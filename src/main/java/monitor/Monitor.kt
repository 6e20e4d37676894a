/*
 * Contract for a value source with start and stop, plus adding and removing ValueListener
 * instances.
 */
package monitor

interface Monitor {
    fun start()
    fun stop()
    fun addListener(listener: ValueListener)
    fun removeListener(listener: ValueListener)
}
