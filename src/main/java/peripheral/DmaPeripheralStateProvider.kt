/*
 * Builds the peripheral state payload that DmaPeripheralDeviceModule reports as client context. It
 * picks the payload class by the current device type: earphone, special or default. It fills the
 * shared fields from the peripheral authentication info, the firmware version and the sound mode,
 * and adds headset fields for earphones. With no selected DMA device it returns an empty Payload.
 */
package peripheral

import android.text.TextUtils
import app.device.dma.isCurrentDeviceEarphone
import app.device.dma.isCurrentDeviceSpecial
import com.baidu.duer.dcs.util.message.Payload
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.devicemodule.message.DmaPeripheralStatePayload
import com.baidu.duer.superapp.device.devicemodule.message.SoundBoxPeripheralStatePayload
import com.baidu.duer.superapp.device.devicemodule.message.TwsPeripheralStatePayload
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.util.DeviceUtils2
import logging.Logger2

class DmaPeripheralStateProvider : DmaPeripheralDeviceModule.PayloadGenerator {
    /**
     * Refreshed on every fillStatePayload call and read only there.
     */
    private var authInfo: PeripheralAuthenticationInfo? = null

    override fun generatePayload(): Payload {
        if (DeviceUtils2.getSelectedDmaDevice() == null) {
            return Payload()
        }

        //DMA APP 类型不同  payload的class不同
        val statePayload = when {
            // The branch order matches getStatePayloadClass, so the built class fits the class
            // registered in supportPayload.
            isCurrentDeviceEarphone()  -> {
                //earphone
                TwsPeripheralStatePayload().apply {
                    fillStatePayload(this)
                    headsetNoiseControlMode =  DeviceManager.getInstance().runtimeDevice?.getProvider()?.getModelName()
                    headsetWearingMode =  DeviceManager.getInstance().runtimeDevice?.getProvider()?.getSoftwareVersion()
                    Logger2.tag("TwsPeripheralStatePayload")
                        .log("TwsPeripheralStatePayload::" + headsetNoiseControlMode
                                + " --"
                                + headsetWearingMode)
                }
            }

            isCurrentDeviceSpecial() -> {
                //sound box
                SoundBoxPeripheralStatePayload().apply {
                    fillStatePayload(this)
                }
            }
            else                                            -> {
                DmaPeripheralStatePayload().apply {
                    fillStatePayload(this)
                }
            }
        }

        return statePayload
    }

    /**
     * 构造设备信息
     */
    private fun fillStatePayload(statePayload: DmaPeripheralStatePayload) {
        // When authentication info is absent, productId, rand, serialNumber, signature and
        // signatureMethod all end up null.
        authInfo = DeviceUtils2.getPeripheralAuthInfo()

        statePayload.apply {
            firmwareVersion = getFirmwareVersion()
            productId = authInfo?.productId
            rand = authInfo?.rand
            soundMode = getSoundModeName()
            serialNumber = authInfo?.serialNumber
            signature = authInfo?.sign
            signatureMethod = authInfo?.signMethod?.name
        }
    }

    /**
     * 获取版本
     */
    private fun getFirmwareVersion(): String? {
        val firmware = DeviceUtils2.getFirmwareVersion2()
        // An empty version is turned into null, as in sendDeviceConnectedEvent.
        return if (TextUtils.isEmpty(firmware)) null else {

            firmware
        }
    }


    private fun isA2dpSwitchSupported(dmaDeviceInfo: DmaDevice): Boolean {
        // False when productInfo, extendInfo or the flag itself is null.
        val productInfo = dmaDeviceInfo.productInfo ?: return false
        return productInfo?.extendInfo?.isSupportA2DPSwitch ?: false
    }

    /**
     * 获取连接模式
     */
    private fun getSoundModeName(): String {
        val device = DeviceUtils2.getSelectedDmaDevice()
        // The device's soundMode is used only for a DMA device that supports both FM and A2DP
        // switching; otherwise mode is -1.
        val mode = if (device != null && device.isDmaDevice && device.isSupportFm && isA2dpSwitchSupported(
                device
            )) {
            device.soundMode
        } else {
            -1
        }

        // -1 gives "", 1 gives "BT", and any other value, such as 0 or 2, gives "FM".
        return when (mode) {
            -1   -> ""
            1    -> "BT"
            else -> "FM"
        }
    }

}
