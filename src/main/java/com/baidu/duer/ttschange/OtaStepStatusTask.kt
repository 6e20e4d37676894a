/*
 * After an OTA transfer, stores the bin pack uuid on the TWS device and reports the transfer as a
 * success, with the current TTS audio type or an empty string.
 */
package com.baidu.duer.ttschange

import app.statistics2.StatisticsReporter
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp

/**
 * OTA 传送状态处理：把 bin 包的 uuid 设给 TWS 设备，
 * 再上报传送成功（附当前 TTS 的音频类型，无则为空串）。
 */
internal class OtaStepStatusTask(
    private val deviceProvider: DeviceProvider,
    private val activity: TTSChangeActivity,
) {

    /**
     * Needs the activity's binPack to be set and the provider to be a TwsDeviceProviderImp;
     * otherwise the cast or the !! throws.
     */
    suspend fun run() {
        (deviceProvider as TwsDeviceProviderImp).setTTSUUID(activity.binPack!!.data.uuid)
        StatisticsReporter.reportTransferSuccess(
            activity.binPack!!.data.uuid,
            activity.currentTts?.tts_audio_type ?: "",
        )
    }
}
