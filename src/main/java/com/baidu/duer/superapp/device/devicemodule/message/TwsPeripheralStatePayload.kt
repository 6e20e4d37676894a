/*
 * Adds left, right and box integers and wearing and noise control strings to the shared peripheral
 * state.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.superapp.device.DeviceManager

class TwsPeripheralStatePayload : DmaPeripheralStatePayload() {
    /**
     * Each integer is read once at construction from the runtime device's provider and stays null
     * when the device or provider is absent.
     */
    var remainingBatteryLevelLeft: Int? =
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.getLightMode()
    var remainingBatteryLevelRight: Int? =
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.getSpeechState()
    var remainingBatteryLevelBox: Int? =
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.getBatteryBox()
    var headsetWearingMode: String? = ""
    var headsetNoiseControlMode: String? = ""
}
