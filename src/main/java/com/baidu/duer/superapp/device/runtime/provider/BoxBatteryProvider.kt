/*
 * Reports the charging box's battery level from the battery repository's latest value; every other
 * call keeps the base provider's behavior.
 */
package com.baidu.duer.superapp.device.runtime.provider

import battery.BatteryRepository
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure

class BoxBatteryProvider(
    device: DmaDevice?,
    private val batteryRepository: BatteryRepository

) : DmaDeviceProvider(device) {

    override val device: DmaDevice? = device

    override fun getBatteryBox(): Int {
        val structure = device?.information?.batteryStructure!!
        // Only a positive structure value reads the repository; a missing value, or one that is
        // not a box structure, gives 0.
        if (structure > 0) {
            val batteryStructure: BoxBatteryStructure? =
                batteryRepository.getBatteryLiveData().value as? BoxBatteryStructure
            return batteryStructure?.box ?: 0
        }
        return 0

    }
}
