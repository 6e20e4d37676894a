/*
 * Sound box state payload that adds a standalone battery level, read once from the current runtime
 * device when the object is built.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.SoundboxRuntimeDeviceImp

class SoundBoxPeripheralStatePayload : DmaPeripheralStatePayload() {
    var remainingBatteryLevelStandalone: Int? = getStandaloneBatteryLevel()

    /**
     * 蓝牙音箱充电盒电量
     */
    private fun getStandaloneBatteryLevel(): Int {
        val device =
            DeviceManager.getInstance().getRuntimeDevice()

        // Falls back to 0 when there is no runtime device or it is another type; the smart cast
        // lets getProvider be called below.
        if(device==null||device !is SoundboxRuntimeDeviceImp)
            return 0
        return device.getProvider().getBatteryBox()
    }
}
