/*
 * Filter that returns every device unchanged, including null.
 */
package app.device.scan

class PassThroughFilter : DeviceFilter {
    override fun filter(scanDevice: ScanDevice?): ScanDevice? {
        return scanDevice
    }
}
