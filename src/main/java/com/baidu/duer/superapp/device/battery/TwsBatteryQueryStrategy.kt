/*
 * Decodes a TWS battery reading from bytes 1 to 3 of the state integer, posts them as a sticky
 * BatteryEvent and builds a TwsBatteryStructure. A -1 for either side asks the base class for one
 * 3-second retry. The instance also re-queries on every activation change from the EventBus, so it
 * registers in init and relies on the base release to unregister.
 */
package com.baidu.duer.superapp.device.battery

import android.content.Context
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.util.BleUtils
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure
import app.device.dma.getCurrentDeviceType
import app.call3.BatteryEvent
import monitor.MappableValue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class TwsBatteryQueryStrategy(context: Context, dmaDevice: DmaDevice) :
    BaseBatteryQueryStrategy(context, dmaDevice) {

    init {
        EventBus.getDefault().register(this)
    }

    override fun convertToStructure(value: Int): MappableValue {
        val intToBytes = BleUtils.intToBytes(value)
        // Byte.toInt sign-extends, so a 0xFF byte becomes -1, the value needsDelayedQuery treats
        // as missing.
        val chargingForUi = intToBytes[1]
        EventBus.getDefault()
            .postSticky(BatteryEvent(chargingForUi, intToBytes[2], intToBytes[3]))
        val currentDeviceType = getCurrentDeviceType()

        val dmaBatteryStructure = if ("bluetooth_tws" == currentDeviceType) {
            3
        } else {
            dmaDevice.information.batteryStructure.toInt()
        }
        return TwsBatteryStructure(
            dmaBatteryStructure, intToBytes[2].toInt(), intToBytes[3].toInt(), chargingForUi.toInt()
        )
    }

    override fun needsDelayedQuery(structureDma: MappableValue): Boolean {
        val tws = structureDma as TwsBatteryStructure
        return tws.left == -1 || tws.right == -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsActivatedChangedEvent(event: TwsActivatedChangedEvent) {
        Logger.d(TAG, " onTwsActivatedChangedEvent:: $event")
        // Re-arming delayScheduled lets a newly activated pair get its own 3-second retry if a
        // side still reads -1.
        if (event.activated) {
            delayScheduled = false
        }
        handler.removeMessages(QUERY_WHAT)
        queryBattery()
    }

    companion object {
        const val DEFAULT_TWS_VALUE = 20
    }
}
