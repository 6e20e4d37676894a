/*
 * Turns state messages from a paired set of earphones into shared app state, logs, statistics
 * reports and EventBus events. handleDeviceState runs the base handling first, then finds which
 * feature group the message belongs to (boolean, integer, then string) and, for each listed
 * feature, stores the value in the shared PlayerState, logs it, and posts an event or report for
 * other parts of the app to react to. getInitiatorTag reads two of those stored flags back to
 * build a JSON tag when speech starts. Because the PlayerState is shared, its fields hold the
 * latest values received here.
 */
package dma

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.superapp.device.event.BatteryReminderEvent
import com.baidu.duer.superapp.device.event.BondDeviceStateChangeEvent
import com.baidu.duer.superapp.device.event.PhoneCallEvent
import com.baidu.duer.superapp.device.event.TwsRssiEvent
import com.baidu.duer.superapp.device.event.ToggleEvent
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.TwsProFitDetectionEvent
import com.baidu.duer.superapp.service.dma.TwsProWearingModeChangeEvent
import com.baidu.duer.superapp.service.dma.TwsVoiceStateChangedEvent
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import app.config.DetectionLogger
import app.statistics2.StatisticsEvents
import app.player.state.PlayerState
import app.call3.IntHolder
import app.call3.CounterHolder
import app.call3.CallStatus
import app.call3.RemoteStatus
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * tws耳机指令处理器
 */
class TwsCmdProcessor(
    dmaDevice: DmaDevice?,
    dmaDeviceProvider: DeviceProvider,
    twsRepository: PlayerState
) : DmaCommandProcessor(dmaDevice, dmaDeviceProvider) {

    /**
     * Backing fields assigned in the init block, so the overriding properties below can return the
     * constructor arguments.
     */
    private val device: DmaDevice?
    private val deviceProvider: DeviceProvider
    /**
     * Written by handleDeviceState and read by getInitiatorTag, so the tag depends on which
     * activation messages have already arrived.
     */
    private val twsRepository: PlayerState

    companion object {
        /**
         * Tag used for every Logger2 line in this class.
         */
        const val TAG = "TwsCmdProcessorImp"
    }

    /**
     * Builds a JSON string with "in_out_ear" from the initiator and "connect" as two digits joined
     * by an underscore: the first is 1 when isPlaying is true, the second is 1 when isMuted is
     * true. For example, isPlaying true and isMuted false give connect "1_0".
     */
    override fun getInitiatorTag(startSpeechInitiator: Dma.SpeechInitiator): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("in_out_ear", startSpeechInitiator.getInOutEar()) // 入耳状态
            var connectSb = java.lang.StringBuilder()
            connectSb.append(if (twsRepository.isPlaying) "1" else "0") //  左耳Activated状态
                .append("_")
                .append(if (!twsRepository.isMuted) "0" else "1") // 右耳Activated状态
            jsonObject.put("connect", connectSb)
            return jsonObject.toString()
        } catch (e: JSONException) {
            // On a JSON error the trace is printed and the method falls through to return an empty
            // string instead of throwing.
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Runs at construction and fills the backing fields that the two overridden properties below
     * return.
     */
    init {
        device = dmaDevice
        deviceProvider = dmaDeviceProvider
        this.twsRepository = twsRepository
    }

    /**
     * Hands the base class the device given at construction.
     */
    override val dmaDevice: DmaDevice?
        get() = device

    override val dmaDeviceProvider: DeviceProvider
        get() = deviceProvider

    /**
     * Base handling runs first. The feature number is then matched against the boolean, integer
     * and string feature sets in that order. The first set whose forNumber returns non-null
     * decides which value getter is read. Features not listed in a when branch reach the empty
     * else and are ignored.
     */
    override fun handleDeviceState(state: Dma.State) {
        super.handleDeviceState(state)
        // 布尔
        if (FeatureBooleanType.forNumber(state.feature) != null) {
            when (FeatureBooleanType.forNumber(state.feature)) {
                FeatureBooleanType.LEFT_IS_ACTIVATED -> {
                    // The left activation flag is stored in isPlaying, which getInitiatorTag
                    // writes as the first digit of "connect".
                    twsRepository.isPlaying = state.getBoolean()
                    Logger2.tag(TAG).log("onLeftActivatedChanged::" + state.getBoolean())
                    // A sticky post keeps the latest activation event, so a subscriber that
                    // registers later still receives the current state.
                    EventBus.getDefault().postSticky(
                        TwsActivatedChangedEvent(
                            TwsActivatedChangedEvent.Direction.LEFT,
                            state.getBoolean()
                        )
                    )
                    // Reports both sides together, so this report pairs the new left value with
                    // whatever right value was stored last.
                    StatisticsEvents.reportEarphoneActivateState(
                        twsRepository.isPlaying,
                        twsRepository.isMuted
                    )
                }
                FeatureBooleanType.RIGHT_IS_ACTIVATED -> {
                    // Right activation is stored in isMuted, which becomes the second digit of
                    // "connect".
                    twsRepository.isMuted = state.getBoolean()
                    Logger2.tag(TAG).log("onRightActivatedChanged::" + state.getBoolean())
                    EventBus.getDefault().postSticky(
                        TwsActivatedChangedEvent(
                            TwsActivatedChangedEvent.Direction.RIGHT,
                            state.getBoolean()
                        )
                    )
                    StatisticsEvents.reportEarphoneActivateState(
                        twsRepository.isPlaying,
                        twsRepository.isMuted
                    )
                }
                // Find-voice playback uses a plain post, so only subscribers registered at this
                // moment see it. It reuses the activation Direction enum to name the side.
                FeatureBooleanType.FIND_VOICE_LEFT_PLAYING -> {
                    Logger2.tag(TAG).log("onFindVoiceLeftPlaying::" + state.getBoolean())
                    EventBus.getDefault().post(
                        TwsVoiceStateChangedEvent(
                            TwsActivatedChangedEvent.Direction.LEFT,
                            state.getBoolean()
                        )
                    )
                }
                FeatureBooleanType.FIND_VOICE_RIGHT_PLAYING -> {
                    Logger2.tag(TAG).log("onFindVoiceRightPlaying::" + state.getBoolean())
                    EventBus.getDefault().post(
                        TwsVoiceStateChangedEvent(
                            TwsActivatedChangedEvent.Direction.RIGHT,
                            state.getBoolean()
                        )
                    )
                }
                // In-ear flags go to the detection log rather than Logger2 and are posted without
                // being stored.
                FeatureBooleanType.LEFT_IS_IN_EAR -> {
                    DetectionLogger.logFitDetection("onLeftIsInEarReceived::" + state.getBoolean())
                    EventBus.getDefault().post(
                        TwsProWearingModeChangeEvent(
                            TwsProWearingModeChangeEvent.MsgType.STATE_LEFT,
                            state.getBoolean()
                        )
                    )
                }
                FeatureBooleanType.RIGHT_IS_IN_EAR -> {
                    DetectionLogger.logFitDetection("onRightIsInEarReceived::" + state.getBoolean())
                    EventBus.getDefault().post(
                        TwsProWearingModeChangeEvent(
                            TwsProWearingModeChangeEvent.MsgType.STATE_RIGHT,
                            state.getBoolean()
                        )
                    )
                }
                FeatureBooleanType.NOTIFY_CALLING_ASR_STATE -> {
                    Logger2.tag(TAG).log("onCallAsrState::" + state.getBoolean() + " " + "phoneNumber: " + state.getExt())
                    // Sticky, so a call screen opened afterwards still gets the flag together with
                    // the ext text from the state.
                    EventBus.getDefault().postSticky(
                        PhoneCallEvent(
                            state.getBoolean(),
                            state.getExt()
                        )
                    )
                }
                FeatureBooleanType.OTA_STATE -> {
                    Logger2.tag(TAG).log("onOtaStateReceived::" + state.getBoolean())
                    // The boolean is passed straight to the OTA manager; no event is posted here.
                    DmaOtaManager.setOtaPauseAndNotify(state.getBoolean())
                }
                FeatureBooleanType.WIND_NOISE_DETECTION -> {
                    // 风噪检测开关
                    twsRepository.isLocked = state.getBoolean()
                    Logger2.tag(TAG).log("onWindNoiseDetectionStateReceived::" + state.getBoolean())
                    // The same value just stored in isLocked is posted as a ToggleEvent for
                    // listeners.
                    EventBus.getDefault().post(ToggleEvent(state.getBoolean()))
                }
                else -> {}
            }
            // 整数
        } else if (FeatureIntegerType.forNumber(state.feature) != null) {
            // Each integer feature is forwarded as the bare value wrapped in its own event class,
            // so subscribers tell them apart only by type.
            when (FeatureIntegerType.forNumber(state.feature)) {
                FeatureIntegerType.TWS_ANC_SETTINGS -> {
                    DetectionLogger.logQuickOperation("onTwsAncSettingReceived::" + state.getInteger())
                    EventBus.getDefault().post(CallStatus(state.getInteger()))
                }
                FeatureIntegerType.TWS_HOLD_LEFT -> {
                    DetectionLogger.logQuickOperation("onTwsAncLeftSettingReceived::" + state.getInteger())
                    EventBus.getDefault().post(IntHolder(state.getInteger()))
                }
                FeatureIntegerType.TWS_HOLD_RIGHT -> {
                    DetectionLogger.logQuickOperation("onTwsAncRightSettingReceived::" + state.getInteger())
                    EventBus.getDefault().post(CounterHolder(state.getInteger()))
                }
                FeatureIntegerType.SET_OOBE_MODE -> {
                    Logger2.tag(TAG).log("onOobeMediaCmdReceived::" + state.getInteger())
                    EventBus.getDefault().post(RemoteStatus(state.getInteger()))
                }
                else -> {}
            }
            // 字符串
        } else if (FeatureStringType.forNumber(state.feature) != null) {
            when (FeatureStringType.forNumber(state.feature)) {
                FeatureStringType.LEFT_FIRMWARE_VERSION -> {
                    // Left firmware text is stored in url and right firmware text in title. Each
                    // update reports both fields, so the first report after connecting pairs one
                    // new version with the previous value of the other side.
                    twsRepository.url = state.getStr()
                    StatisticsEvents.reportEarphoneFirmwareVersion(
                        twsRepository.url,
                        twsRepository.title
                    )
                }
                FeatureStringType.RIGHT_FIRMWARE_VERSION -> {
                    twsRepository.title = state.getStr()
                    StatisticsEvents.reportEarphoneFirmwareVersion(
                        twsRepository.url,
                        twsRepository.title
                    )
                }
                // From here on, string features are forwarded without parsing; any decoding of the
                // text is left to the event subscribers.
                FeatureStringType.SIGNAL_STATUS -> {
                    Logger2.tag(TAG).log("onSignalStatusReceived::" + state.getStr())
                    EventBus.getDefault().post(TwsRssiEvent(state.getStr()))
                }
                FeatureStringType.TWS_FIT_DETECTION -> {
                    DetectionLogger.logFitDetection("onFitDetectionReceived::" + state.getStr())
                    EventBus.getDefault().post(
                        TwsProFitDetectionEvent(
                            TwsProFitDetectionEvent.MsgType.STATE_FIT,
                            state.getStr()
                        )
                    )
                }
                // Uses the same event class as fit detection, distinguished by STATE_ERROR instead
                // of STATE_FIT.
                FeatureStringType.TWS_FIT_DETECTION_EXIT -> {
                    DetectionLogger.logFitDetection("onFitDetectionErrorReceived::" + state.getStr())
                    EventBus.getDefault().post(
                        TwsProFitDetectionEvent(
                            TwsProFitDetectionEvent.MsgType.STATE_ERROR,
                            state.getStr()
                        )
                    )
                }
                FeatureStringType.BATTERY_REMINDER -> {
                    Logger2.tag(TAG).log("onBatteryReminderReceived::" + state.getStr())
                    EventBus.getDefault().post(BatteryReminderEvent(state.getStr()))
                }
                // The bond device list arrives as one string and is posted as is.
                FeatureStringType.BOND_DEVICE_LIST -> {
                    Logger2.tag(TAG).log("postBondDeviceStateChangeEvent::" + state.getStr())
                    EventBus.getDefault().post(BondDeviceStateChangeEvent(state.getStr()))
                }
                else -> {}
            }
        }
    }
}
