/*
 * Holds one preference key string, exposed to Java as a static field.
 */
package app.clock

object ClockTipPrefs {

    @JvmField
    val clockTipCloseTimeKey = "key_clock_last_click_clock_tip_close_time"
}
