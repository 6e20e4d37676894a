/*
 * Decodes a box's battery reading by taking the highest byte of the state integer as the charge
 * value, broadcasting it as a BatteryEvent and pairing it with the device's battery structure
 * type; no retry is ever requested.
 */
package com.baidu.duer.superapp.device.battery

import android.content.Context
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure
import app.call3.BatteryEvent
import java.nio.ByteBuffer
import monitor.MappableValue

internal class BoxBatteryQueryStrategy(context: Context, dmaDevice: DmaDevice) :
    BaseBatteryQueryStrategy(context, dmaDevice) {

    private fun createBoxStructure(value: Int): MappableValue {
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(4)
        // ByteBuffer is big-endian by default, so 0x64000000 gives intToBytes[0] = 0x64, or 100;
        // bytes above 0x7F turn negative after toInt.
        byteBuffer.asIntBuffer().put(value)
        val intToBytes = byteBuffer.array()

        // big-endian: index 0 holds the highest byte
        val chargingForUi = intToBytes[0]

        EventBus.getDefault().post(
            BatteryEvent(
                chargingForUi
            )
        )

        val dmaBatteryStructure = dmaDevice.information.batteryStructure.toInt()
        return BoxBatteryStructure(
            dmaBatteryStructure,
            chargingForUi.toInt()
        )
    }

    override fun convertToStructure(value: Int): MappableValue =
        createBoxStructure(value)

    override fun needsDelayedQuery(structureDma: MappableValue) = false
}
