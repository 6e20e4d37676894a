/*
 * Handles call-mode changes by calling the currently selected device. It reads the device's circle
 * id, asks CircleProvider for that circle's call URL, and, if a URL exists, starts an audio-only
 * RTC call through RtcCallHelper.
 */
package com.baidu.duer.superapp.rtc.service

import member.CircleProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.obvovik.open.call.RtcCallMode
import event.CallModeListener
import logging.Logger2
import app.rtc.RtcCallHelper

/**
 * The annotation declares this class under CallModeListener for the Skeleton service framework.
 */
@Service(declare = CallModeListener::class)
class RtcCallProviderImpl : CallModeListener {

    private val logger get() = Logger2.getLogger("rtc_module")

    override fun onCallModeChanged(callMode: Int) {
        // 需要拨打，直接拨打给选择的设备即可
        val deviceConnectionManager = DeviceConnectionManager.getInstance()
        val generalDevice = deviceConnectionManager.selectedDevice
        // A selected device that is null or not a GeneralDevice makes the method do nothing, and
        // nothing is logged.
        if (generalDevice is GeneralDevice) {
            // A missing circle id falls back to 0, which is still passed to the URL lookup.
            val circleId: Long = generalDevice.getCircleId() ?: 0
            val circleService = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
            // If CircleProvider is unavailable, the URL is null and the empty check below logs it
            // and skips the call.
            val callUrl: String? = circleService?.getCallUrlByCircleId(circleId)
            if (!callUrl.isNullOrEmpty()) {
                logger.info("callSelectedSpeakerDevice: invokeRtcCall")
                // callMode 1 gives sourceType 4, and any other value gives 3; for example,
                // callMode 0 gives 3. The call is audio-only whatever the callMode.
                val sourceType = if (callMode == 1) {
                    4
                } else {
                    3
                }
                val callData = RtcInvokeInfo(callUrl, RtcCallMode.CallMode_AudioOnly, sourceType)
                RtcCallHelper.invokeRtcCall(callData, "CallFromSpeakerHomePhone")
            } else {
                logger.info("callSelectedSpeakerDevice: callUrl isNullOrEmpty")
            }
        }
    }
}
