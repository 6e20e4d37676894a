/*
 * Single-method callback that receives a battery level as an Int.
 */
package app.device

interface BatteryListener {
    fun onBatteryChanged(battery: Int)
}
