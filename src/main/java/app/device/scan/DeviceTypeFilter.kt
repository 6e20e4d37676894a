/*
 * Filter that keeps a scanned device only when both its type and version bytes equal those of the
 * given advertised device info. Any other device, or a null one, becomes null.
 */
package app.device.scan

import com.baidu.duer.superapp.device.tws.BaseAdvDeviceInfo

/**
 * 按设备类型和版本号进行过滤
 */
open class DeviceTypeFilter(advDeviceInfo: BaseAdvDeviceInfo) : DeviceFilter {
    var deviceInfo = advDeviceInfo

    override fun filter(scanDevice: ScanDevice?): ScanDevice? {
        val deviceType = deviceInfo.deviceType
        val deviceVersion = deviceInfo.deviceVersion

        return scanDevice?.takeIf {
            it.deviceVersion == deviceVersion && it.deviceType == deviceType
        }
    }
}
