/*
 * Filter that passes a device only the first time its MAC address is seen. It keeps a record of
 * each device it passes until clearDevices empties the list.
 */
package app.device.scan

/**
 * 去重过滤器
 */
class UniqueDeviceFilter : DeviceFilter {

    private val devices: MutableList<ScanDevice> = mutableListOf()

    override fun filter(scanDevice: ScanDevice?): ScanDevice? {
        return scanDevice?.takeIf {
            !devices.contains(it)
        }?.also {
            devices.add(it)
        }
    }

    fun clearDevices() {
        devices.clear()
    }
}
