/*
 * Turns DMA device callbacks into app actions. A received configuration is posted on the EventBus,
 * and a synchronized state whose OTA flag is true disconnects the device. Start-speech is first
 * counted in statistics and then dropped when the selected device is not a DMA device. A tap
 * command then passes through the registered interceptors and the OTA, fullscreen and network
 * checks before a voice request begins, while stop-speech ends it. The interceptor list is shared
 * state that callers change through add/remove and that every tap start-speech reads.
 */
package dma

import app.handler.ProcessStep
import app.statistics2.StatisticsEvents
import util.ToastUtil
import component.AppComponentHolder
import app.util5.SystemUtils
import request.EventRequest
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.IDmaCmdListener
import com.baidu.duer.dma.model.IModelStrategy
import com.baidu.duer.dma.model.PhoneWakeUpModel
import com.baidu.duer.dma.model.TapModel
import com.baidu.duer.dma.model.WaitFollowWakeUpModel
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.DeviceConfigurationEvent
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import event.PreAsrStartEvent
import logging.Logger

/**
 * DMA命令处理器实现类
 *
 */
open class DmaCommandProcessor(
    open val dmaDevice: DmaDevice?,
    open val dmaDeviceProvider: DeviceProvider
) : IDmaCmdListener {

    companion object {
        const val TAG = "DmaCmdProcessorImp"
    }

    /** 命令拦截器列表 */
    private val commandInterceptors = CopyOnWriteArrayList<ProcessStep>()

    /**
     * 添加命令拦截器
     */
    open fun addCommandInterceptor(commandInterceptor: ProcessStep) {
        // The contains check, which uses equals, keeps each interceptor at most once so it is
        // never run twice per command.
        if (!commandInterceptors.contains(commandInterceptor)) {
            Logger.tag(TAG).info("addCommandInterceptors:: $commandInterceptor")
            commandInterceptors.add(commandInterceptor)
        }
    }

    /**
     * 移除命令拦截器
     */
    open fun removeCommandInterceptor(commandInterceptor: ProcessStep) {
        Logger.tag(TAG).info("removeCommandInterceptors:: $commandInterceptor")
        // Removing an interceptor that is not registered only logs; the list is unchanged.
        commandInterceptors.remove(commandInterceptor)
    }

    /**
     * 处理设备状态
     */
    open fun handleDeviceState(state: Dma.State) {
        // Only the OTA feature acts; any other feature, including a number that forNumber does not
        // map, falls into the empty else branch.
        when (FeatureBooleanType.forNumber(state.feature)) {
            FeatureBooleanType.OTA -> {
                if (state.getBoolean()) {
                    dmaDevice?.disconnect(false)
                }
            }
            else -> {}
        }
    }

    // ==================== IDmaCmdListener 实现 ====================

    override fun onConfigurationReceived() {
        Logger.tag(TAG).info("onConfigurationReceived")
        val configuration = dmaDevice?.configuration
        // A null configuration, such as when dmaDevice is null, posts no event.
        if (configuration != null) {
            EventBus.getDefault().post(DeviceConfigurationEvent(configuration))
        }
    }

    override fun onSynchronizeState(state: Dma.State) {
        // Routing through the open handleDeviceState lets a subclass override cover synchronized
        // states too.
        handleDeviceState(state)
    }

    override fun onStartSpeechReceived(
        model: IModelStrategy?,
        startSpeechInitiator: Dma.SpeechInitiator,
        playPromptTone: Boolean
    ) {
        // 访问统计
        val initiatorType = startSpeechInitiator.type
        // A null initiator type is reported as UNRECOGNIZED, so every start-speech is counted
        // exactly once before any early return.
        if (initiatorType != null) {
            StatisticsEvents.reportReceivedStartSpeech(initiatorType.name)
        } else {
            StatisticsEvents.reportReceivedStartSpeech(Dma.SpeechInitiator.Type.UNRECOGNIZED.name)
        }

        // 判断当前是否是dma设备
        if (DeviceConnectionManager.getInstance().getCurrentDevice() !is com.baidu.duer.superapp.device.model.DmaDevice) {
            // Only tap and wait-follow commands get stopSpeech and an early-return reason; phone
            // wake-up or a null model returns silently.
            if (model is TapModel || model is WaitFollowWakeUpModel) {
                Logger.tag(TAG).info("receive start speech... but selected device is not dmaDevice!")
                dmaDeviceProvider.stopSpeech()
                StatisticsEvents.reportEarlyReturnReason("CURRENT_DEVICE_NOT_DMA")
            }
            return
        }

        // 处理普通唤醒和免唤醒
        when (model) {
            is TapModel -> {
                Logger.tag(TAG).info("receive start speech...InitiatorType=$initiatorType")

                // 执行拦截器
                for (commandInterceptor in commandInterceptors) {
                    // The first interceptor returning true consumes the command: later
                    // interceptors and all checks are skipped, and no stopSpeech is sent here.
                    if (commandInterceptor.process()) {
                        return
                    }
                }

                // 检查OTA状态
                if (DmaOtaManager.isOtaInProgress()) {
                    Logger.tag(TAG).info("block start speech because ota")
                    dmaDeviceProvider.stopSpeech()
                    StatisticsEvents.reportEarlyReturnReason("MANUAL_OTA_ING")
                    return
                }

                // 检查全屏状态
                if (FeedViewModel.isFullscreen()) {
                    Logger.tag(TAG).info("block start speech because full screen")
                    dmaDeviceProvider.stopSpeech()
                    ToastUtil.showShortToast(
                        BaseApplication.appContext,
                        BaseApplication.appContext.getString(R.string.device_live_tts)
                    )
                    StatisticsEvents.reportEarlyReturnReason("VIDEO_FULL_SCREEN_ING")
                    return
                }

                // 检查网络状态
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
                    Logger.tag(TAG).info("network  unavailable")
                    SystemUtils.showShortToast(BaseApplication.appContext,
                        BaseApplication.appContext.getString(com.baidu.duer.superapp.dcs.R.string.error_msg_network_unavailable)
                    )
                    dmaDeviceProvider.stopSpeech()
                    StatisticsEvents.reportEarlyReturnReason("NO_NETWORK")
                    return
                }

                // Posted only after every check passes, right before the voice request starts.
                EventBus.getDefault().post(PreAsrStartEvent(true))

                // A null initiator type becomes UNRECOGNIZED, matching the statistics above; the
                // tag comes from the overridable getInitiatorTag.
                val request = EventRequest.Builder()
                    .fromDevice(true)
                    .playPromptTone(playPromptTone)
                    .initiatorType((initiatorType ?: Dma.SpeechInitiator.Type.UNRECOGNIZED).name)
                    .scene("SCENE_QUERY")
                    .initiatorTag(getInitiatorTag(startSpeechInitiator))
                    .build()

                AppComponentHolder.getInstance().getManager().beginVoiceRequest2(request)
            }
            is WaitFollowWakeUpModel -> {
                // 免唤醒Tap
                val request = EventRequest.Builder()
                    .fromDevice(true)
                    .playPromptTone(playPromptTone)
                    .initiatorType("TAP")
                    .scene("SCENE_QUERY")
                    .build()

                // The wait-follow path skips interceptors and all three checks, always sends type
                // "TAP" and sets no initiator tag.
                AppComponentHolder.getInstance().getManager().beginVoiceRequest2(request)
            }
            is PhoneWakeUpModel -> {
                // 语音方式唤醒，无需处理
            }
            else -> {
                // A null or unhandled model only logs; no stopSpeech is sent.
                Logger.tag(TAG).warn("model is NULL:: BAD request, early send start_speech")
            }
        }
    }

    override fun onStopSpeechReceived(model: IModelStrategy?) {
        // Only a tap model ends the voice request; stop-speech for any other model is ignored.
        when (model) {
            is TapModel -> {
                AppComponentHolder.getInstance().getManager().endVoiceRequest2()
            }
        }
    }

    /**
     * 获取语音发起源的Tag
     */
    open fun getInitiatorTag(startSpeechInitiator: Dma.SpeechInitiator): String {
        // By default the tag is empty; subclasses override this to label requests.
        return ""
    }

    override fun onRecordingStateChanged(state: Boolean) {
        // A recording-state change is only logged.
        Logger.tag(TAG).info("onRecordingStateChanged$state")
    }
}
