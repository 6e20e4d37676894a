/*
 * Two global mutable debug switches, both false at start.
 */
package app.util2

object DebugSettings {
    @JvmField
    var flag = false

    var enabled = false
}
