package com.baidu.duer.superapp.device.runtime.provider

import eventbus.EventBus
import app.device.dma.awaitSetBooleanState
import app.device.dma.awaitSetIntegerState
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.EmptyEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TwsDeviceProviderImp {

    private val twsRepository by lazy {
        SystemSettingDataRepository()
    }

    val device: com.baidu.duer.dma.DmaDevice?
        get() = DeviceManager.getInstance().getDmaDevice()

    /** 设置降噪模式 */
    suspend fun setNoiseReduceMode(mode: Int) {
        DeviceManager.getInstance().getDmaDevice()?.dataGateway?.awaitSetIntegerState(FeatureIntegerType.ANC_MODE_SETTING, mode)?.state?.let {
            // The repository stores the value the device reports back, not the requested mode, and
            // nothing is stored when no device is connected or no state comes back.
            twsRepository.setNoiseReduceMode(it.integer)
            Logger.d(TAG, "setNoiseReduceMode: ${it.integer}")
        }
    }

    suspend fun setMaxTimeRemind(result: Int) {
        DeviceManager.getInstance().getDmaDevice()?.dataGateway?.awaitSetIntegerState(FeatureIntegerType.MAX_TIME_REMIND, result)?.state?.let {
            twsRepository.setMaxTimeRemind(it.integer)
            // Posted after the repository write, so subscribers reading the repository see the new
            // value.
            EventBus.getDefault().post(EmptyEvent())
            Logger.d(TAG, "setMaxTimeRemind: ${it.integer}")
        }
    }

    suspend fun setMaxVolumeLimit(result: Int) {
        DeviceManager.getInstance().getDmaDevice()?.dataGateway?.awaitSetIntegerState(FeatureIntegerType.MAX_VOLUME_LIMIT, result)?.state?.let {
            twsRepository.setMaxVolumeLimit(it.integer)
            EventBus.getDefault().post(EmptyEvent())
            Logger.d(TAG, "setMaxVolumeLimit: ${it.integer}")
        }
    }

    suspend fun sendSetHearingProtection(result: Boolean) {
        DeviceManager.getInstance().getDmaDevice().dataGateway?.awaitSetBooleanState(FeatureBooleanType.HEARING_PROTECTION, result)?.state?.let {
            twsRepository.setHearingProtection(it.boolean)
        }
    }

    suspend fun sendSetWindNoiseDetection(result: Boolean) {
        DeviceManager.getInstance().getDmaDevice().dataGateway?.awaitSetBooleanState(FeatureBooleanType.WIND_NOISE_DETECTION, result)?.state?.let {
            twsRepository.setWindNoiseDetection(it.boolean)
        }
    }

    /**
     * 1: On
     * 2: OFF
     */
    suspend fun setHealthReminderState(result: Boolean) {
        // The cached value below is updated even when the device call returns no state or no
        // device is present.
        val healthReminder = if (result) 1 else 2
        device?.dataGateway?.awaitSetIntegerState(FeatureIntegerType.HEALTH_REMINDER, healthReminder)

        // This local shadows the device property and comes from the selected connection; only
        // DmaDevice instances are updated.
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device is DmaDevice) {
            device.healthReminder = healthReminder
            Logger.d(TAG, "device.healthReminder: ${device.healthReminder}")
        }
    }

    /**
     * Bridges a callback into a coroutine: each callback resumes the continuation, which must
     * happen at most once. A null or non-GetStatePayload result fails it.
     */
    class StateCallback(private val continuation: Continuation<String>) : IDmaRequestCmdCallback {
        override fun callback(iDmaPayload: BasePayload?) {
            if (iDmaPayload is GetStatePayload) {
                continuation.resume(iDmaPayload.state.str)
            } else {
                continuation.resumeWithException(RuntimeException("Error payload"))
            }
        }
    }

    companion object {
        private const val TAG = "TwsProfileProxy"
    }

}
