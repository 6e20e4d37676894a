package com.baidu.duer.ttschange

import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.supperapp.dmaota.OtaProgressListener
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus
import app.statistics2.StatisticsReporter
import app.ota3.OtaUtils
import logging.Logger
import kotlinx.coroutines.launch

/**
 * Turns OTA engine events into progress dialog updates and a result for the activity while a TTS
 * voice is sent to the device. The transport-end step counts as success: it shows a toast, selects
 * the used TTS by the activity's count and resets OTA state. A finished step is treated as failure
 * and reported to statistics. Both outcomes dismiss the dialog and call resetOtaState.
 */
class OtaStepListener(private val activity: TTSChangeActivity) : OtaProgressListener {
    override fun onProgress(progress: Float) {
        Logger.tag("TTSChangeActivity").info("onProgress:: progress = $progress")
        // toInt truncates, so a progress of 42.9 shows as 42.
        activity.progressDialog.setProgress2(progress.toInt())
    }

    override fun onStepStarted(otaStepStatus: OtaStepStatus?) {
        Logger.tag("TTSChangeActivity").info("onOtaStepStatus:: otaStepStatus = $otaStepStatus")
        if (otaStepStatus == OtaStepStatus.OTA_STEP_TRANSPORT_END) {
            activity.progressDialog.dismiss()
            ToastUtil.showCenterToast(activity, activity.getString(R.string.tts_change_success))
            activity.selectUsedTts(activity.ttsCount)
            activity.resetOtaState()
        } else if (otaStepStatus == OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION) {
            // The follow-up task runs only for a TWS device provider and only when the activity
            // holds a bin pack; otherwise this step does nothing.
            val device = DeviceManager.getInstance().runtimeDevice
            val provider = device?.getProvider()
            if (provider is TwsDeviceProviderImp) {
                val binPack = activity.binPack
                if (binPack != null) {
                    // The task is started in the activity's coroutine scope, because this callback
                    // cannot suspend.
                    activity.launch {
                        OtaStepStatusTask(provider, activity).run()
                    }
                }
            }
        }
    }

    override fun onStepFinished(otaStepStatus: OtaStepStatus?) {
        activity.progressDialog.dismiss()
        // Every finished step is reported as a transfer failure, with the basic reason derived
        // from its status.
        StatisticsReporter.reportTransferFailed(
            OtaUtils.getOtaFailedReasonBasic(
                otaStepStatus
            )
        )
        Logger.tag("TTSChangeActivity").info("onError :: otaStepStatus = $otaStepStatus")
        ToastUtil.showCenterToast(activity, activity.getString(R.string.tts_change_fail))
        activity.resetOtaState()
    }
}
