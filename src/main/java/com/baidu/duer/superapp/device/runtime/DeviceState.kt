package com.baidu.duer.superapp.device.runtime

/**
 * The state a runtime device reports, as DmaDeviceProviderProxyImpl reads it: EQ, the sind and status flags, whether
 * each earphone is activated, and the status name and value. A new device starts at 0, false and "".
 */
class DeviceState {
    var eq: Int = 0
    var sindFlag: Int = 0
    var statusFlag: Int = 0
    var isLeftActivated: Boolean = false
    var isRightActivated: Boolean = false
    var statusName: String = ""
    var statusValue: String = ""
}
