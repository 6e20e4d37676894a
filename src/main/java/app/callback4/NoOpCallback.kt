/*
 * Callback2 base whose show and hide hooks do nothing, for subclasses to override selectively.
 */
package app.callback4

open class NoOpCallback : Callback2 {
    override fun onShow() {
    }

    override fun onHide() {
    }
}
