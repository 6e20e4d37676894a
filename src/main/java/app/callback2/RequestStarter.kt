/*
 * Contract for starting a load that reports back to a ResultListener.
 */
package app.callback2

interface RequestStarter {

    fun load(listener: ResultListener)
}
