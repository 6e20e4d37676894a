/*
 * Module lifecycle hooks that wire the voicePrint URL scheme and the DLP payload parsers for voice
 * print and face registration. When the scheme fires, the selected device's clientId and cuid are
 * passed to UnicomBindApi.fetchDeviceInfo. VoicePrintActivity opens only when its callback reports
 * true. The remaining lifecycle callbacks do nothing.
 */
package app.voiceprint

import android.content.Context
import android.content.res.Configuration
import app.config8.UnicomBindApi
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.voiceprint.dlp.RegistrationFailedPayload
import com.baidu.duer.superapp.voiceprint.dlp.RegistrationSucceededPayload
import com.baidu.duer.superapp.voiceprint.dlp.StartTrainingPayload
import com.baidu.duer.superapp.voiceprint.dlp.StartVoiceRecordingPayload
import com.baidu.duer.superapp.voiceprint.dlp.TrainingInterruptedPayload
import com.baidu.duer.superapp.voiceprint.dlp.UpdateFaceIdAckPayload
import com.baidu.duer.superapp.voiceprint.dlp.UpdateTrainingStatePayload
import router.Router2
import com.baidu.android.skeleton.module.ModuleLifecycle
import router.UrlRouter

/**
 * 声纹模块入口。
 *
 * - [onCreate]：注册 scheme 路由，通过 URL scheme 唤起声纹界面；
 * - [onDelayCreate]：延迟注册 DLP payload 解析器。
 */
@Module
class VoicePrintModule : ModuleLifecycle {

    override fun onInject() {}

    override fun onMainActivityCreate(context: Context?) {}

    override fun onCreate(context: Context?) {
        registerScheme()
    }

    override fun onDelayCreate(context: Context?) {
        registerDlpPayloads()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}

    override fun onTerminate() {}

    override fun isUninstall(): Boolean = false

    private fun registerScheme() {
        // All three router arguments are ignored. The flow always uses the currently selected
        // device, not anything named in the URL.
        UrlRouter.getInstance().register("voicePrint") { _, _, _ ->
            startVoicePrintForDevice()
        }
    }

    /**
     * This method is public, so other code can also call it. Each call repeats all seven
     * registrations, and what a repeat does is up to DlpClientManager.
     */
    fun registerDlpPayloads() {
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.voice_print",
            "StartTraining",
            StartTrainingPayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.voice_print",
            "StartVoiceRecording",
            StartVoiceRecordingPayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.voice_print",
            "UpdateTrainingState",
            UpdateTrainingStatePayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.voice_print",
            "TrainingInterrupted",
            TrainingInterruptedPayload::class.java
        )
        // The last three parsers use the faceid_registration namespace, while the first four use
        // voice_print.
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.faceid_registration",
            "RegistrationFailed",
            RegistrationFailedPayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.faceid_registration",
            "RegistrationSucceeded",
            RegistrationSucceededPayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.extensions.faceid_registration",
            "UpdateFaceIdAck",
            UpdateFaceIdAckPayload::class.java
        )
    }

    companion object {
        private fun startVoicePrintForDevice() {
            val api = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
            var clientId: String? = null
            var cuid: String? = null
            val device = DeviceConnectionManager.getInstance().selectedDevice
            // Only a GeneralDevice supplies ids. With no selection or another device type,
            // fetchDeviceInfo still runs, with both ids null.
            if (device is GeneralDevice) {
                clientId = device.clientId
                cuid = device.getCuid()
            }
            // The Boolean passed to the callback decides navigation. On true the activity opens.
            // On false nothing happens, and no error is shown.
            api.fetchDeviceInfo(clientId, cuid) { openVoicePrintActivityIfReady(it) }
        }

        private fun openVoicePrintActivityIfReady(ready: Boolean) {
            if (!ready) return
            Router2.getInstance().build("/facevoiceprint/VoicePrintActivity").navigation()
        }
    }
}
