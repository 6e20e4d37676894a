package app.device

/**
 * Holds a battery level.
 */
class BatteryInfo(val battery: Int)
