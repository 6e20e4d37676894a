package app.device.scan

/**
 * 扫描过滤器
 */
interface DeviceFilter {
    /**
     * 设备过滤回调
     */
    fun filter(scanDevice: ScanDevice?): ScanDevice?
}
