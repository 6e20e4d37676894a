package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.superapp.device.DeviceManager

class TwsPeripheralStatePayload : DmaPeripheralStatePayload() {
    /**
     * Each value is read once at construction and is null without a runtime device or provider.
     */
    var remainingBatteryLevelLeft: Int? =
        DeviceManager.getInstance().runtimeDevice?.provider?.lightMode
    var remainingBatteryLevelRight: Int? =
        DeviceManager.getInstance().runtimeDevice?.provider?.speechState
    var remainingBatteryLevelBox: Int? =
        DeviceManager.getInstance().runtimeDevice?.provider?.batteryBox
    var headsetWearingMode: String? = ""
    var headsetNoiseControlMode: String? = ""
}
