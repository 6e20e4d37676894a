/*
 * Bridges a connected DMA earbud device to the DmaDeviceProvider interface. The overridden getters
 * answer from the in-memory PlayerState and BatteryRepository rather than from the hardware. The
 * send and get methods issue state requests through device.dataGateway and copy the replies into
 * those stores, into SystemSettingDataRepository, into preferences or into EventBus events. Most
 * of them launch a coroutine on GlobalScope or a new IO or Main scope and return before the
 * peripheral answers, while the suspend methods wait for the reply. A getter therefore shows only
 * what the matching get or send call last stored, so those get calls must run after connection
 * before the getters reflect the device.
 */
package com.baidu.duer.superapp.device.runtime.provider

import app.device.dma.awaitBooleanState
import app.device.dma.awaitIntegerState
import app.device.dma.awaitSetBooleanState
import app.device.dma.awaitSetIntegerState
import app.device.dma.awaitSetStringState
import app.device.dma.awaitStringState
import app.call3.CallStatus
import app.call3.FlagHolder
import app.player.state.PlayerState
import app.statistics2.StatisticsEvents
import app.statistics2.StatisticsReporter
import app.util5.PrefsUtils
import battery.BatteryRepository
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.model.TapModel
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.BooleanEvent
import com.baidu.duer.superapp.device.event.EmptyEvent
import com.baidu.duer.superapp.device.model.DmaDevice as DmaDeviceModel
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.TwsVoiceStateChangedEvent
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure
import headset.mode.NoiseModes
import headset.mode.WearState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.Logger2
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * TWS设备协议子类
 */
open class TwsDeviceProviderImp(
    dmaDevice: DmaDevice?,
    private val twsRepository: PlayerState,
    private val batteryRepository: BatteryRepository
) : DmaDeviceProvider(dmaDevice) {
    /**
     * The constructor's dmaDevice kept as the request target; when it is null, each `device?.`
     * chain below ends early and no request is sent.
     */
    override val device: DmaDevice? = dmaDevice

    /**
     * Created on first use; it receives the values the device echoes back for volume limit, noise
     * mode, time remind, wind noise and hearing protection.
     */
    private val settingRepository by lazy {
        SystemSettingDataRepository()
    }
    val title get() = twsRepository.title
    /**
     * Combines the two cached flags through WearState.stateOf; neither value is read from the
     * device at call time.
     */
    override fun getSoftwareVersion() = WearState.stateOf(twsRepository.isSeeking, twsRepository.isLooping)
    override fun getFirmwareVersion() = twsRepository.url
    override fun getModelName() = NoiseModes.nameOf(twsRepository.selectedIndex)
    /**
     * Uses the right field of the latest battery value; it gives 0 when the live data holds
     * nothing yet or holds another type.
     */
    override fun getSpeechState() = (batteryRepository.getBatteryLiveData().value as? TwsBatteryStructure)?.right ?: 0
    /**
     * Reads isBuffering, which sendEarDetectionCommand and sendGetEarDetectionSwitch fill from
     * EAR_DETECTION.
     */
    override fun isPairing() = twsRepository.isBuffering
    override fun isSpeaking() = twsRepository.isHidden
    /**
     * Reads isLive, which the HIGH_QUALITY_SWITCH get and set calls fill.
     */
    override fun isMuted() = twsRepository.isLive
    val isNoiseCancelOn get() = twsRepository.isMuted
    /**
     * Reads isLocked, which only getWindNoiseDetectionState writes; sendSetWindNoiseDetection
     * updates settingRepository instead, so this value changes only after a new get.
     */
    override fun isCharging() = twsRepository.isLocked
    /**
     * Reads isEnded, which sendGameModeState and getGameModeState write from GAME_MODE.
     */
    override fun isBtConnected() = twsRepository.isEnded
    override fun isSpeechAvailable() = twsRepository.isPlaying
    /**
     * isOnline and isWakeupEnabled both read isFullscreen, the cached LOCAL_WAKEUP_SETTING value.
     */
    override fun isOnline() = twsRepository.isFullscreen
    override fun isWakeupEnabled() = twsRepository.isFullscreen
    /**
     * Returns at once; the cached wakeup flag becomes the requested value once the request
     * coroutine finishes, whatever the device answers.
     */
    override fun setWakeupEnabled(enabled: Boolean) = sendSetStateForLocalWakeup(enabled)
    /**
     * Same fallback as getSpeechState, reading the box field instead: 0 when no
     * TwsBatteryStructure is present.
     */
    override fun getBatteryBox() = (batteryRepository.getBatteryLiveData().value as? TwsBatteryStructure)?.box ?: 0
    /**
     * Reads duration, which getNoiseReductionMode fills from ANC_MODE_SETTING.
     */
    override fun getVolume() = twsRepository.duration
    /**
     * Reads isPrepared, the cached DUAL_CONNECTION_SWITCH value.
     */
    override fun isAutoPlay() = twsRepository.isPrepared
    /**
     * Reads volume, which only getMaxVolumeLimitNumber fills; setMaxVolumeLimit stores into
     * settingRepository and leaves this untouched.
     */
    override fun getMaxVolume() = twsRepository.volume
    /**
     * Reads position, which getMaxTimeRemindNumber fills from MAX_TIME_REMIND.
     */
    override fun getMinVolume() = twsRepository.position
    /**
     * Uses the left battery field, falling back to 0 like the other battery getters.
     */
    override fun getLightMode(): Int = (batteryRepository.getBatteryLiveData().value as? TwsBatteryStructure)?.left ?: 0

    /**
     * Suspends until the EAR_HEALTH_DATA_ENABLE reply arrives. With no device, no gateway or no
     * reply it returns false and leaves both the cache and the preference unchanged.
     */
    suspend fun getHearingHealthEnableSync(): Boolean {
        val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(
            FeatureBooleanType.EAR_HEALTH_DATA_ENABLE
        ) ?: return false
        Logger.d(TAG, "HearingHealth::::: getHearingHealthSwitch callback: ${callback.state.boolean}")
        // Caching here lets isAsrBusy answer without another round trip.
        twsRepository.isRotated = callback.state.boolean
        // The key is the selected earbuds' connectMac followed by a fixed suffix, as HearingHealthCard
        // reads it, so each earbud pair keeps its own stored value.
        PrefsUtils.putDefaultPref(
            BaseApplication.appContext,
            DeviceUtils2.getSelectedDmaDevice()?.connectMac + "key_enable_hearing_health",
            callback.state.boolean
        )
        return callback.state.boolean
    }

    /** 读取是否开启了听力健康功能 (the hearing-health screen asks through the provider). */
    override suspend fun isReady(): Boolean = getHearingHealthEnableSync()

    /** 开关听力健康功能 (the hearing-health screen's switch). */
    override suspend fun setMicEnabled(onOff: Boolean) = sendSetHearingHealthEnable(onOff)

    /**
     * Reads only the value cached by the last hearing-health get or set, so it stays
     * false-or-stale until one of them has completed.
     */
    override suspend fun isAsrBusy(): Boolean = twsRepository.isRotated

    /**
     * Stores the value the device echoes back, not onOff, in both the cache and the per-device
     * preference. It returns silently when there is no reply.
     */
    suspend fun sendSetHearingHealthEnable(onOff: Boolean) {
        val callback = device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
            FeatureBooleanType.EAR_HEALTH_DATA_ENABLE, onOff
        ) ?: return
        // A reply without a state leaves the cache and the preference unchanged.
        val data = callback.state ?: return
        Logger.d(TAG, "HearingHealth::::: setHearingHealthEnable =${data.boolean} callback: ${callback.requestId}")
        twsRepository.isRotated = data.boolean
        PrefsUtils.putDefaultPref(
            BaseApplication.appContext,
            DeviceUtils2.getSelectedDmaDevice()?.connectMac + "key_enable_hearing_health",
            data.boolean
        )
    }

    /**
     * Fire and forget: the reply is ignored, so the statistic and the cached flag take the
     * requested value c. This also happens when device is null, because the await chain then just
     * yields null.
     */
    fun sendEarDetectionCommand(c: Boolean) {
        GlobalScope.launch {
            device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(FeatureBooleanType.EAR_DETECTION, c)
            StatisticsEvents.reportEarDetection(c)
            twsRepository.isBuffering = c
            Logger.d("TwsProfileProxy", "mEarDetectionState: ${twsRepository.isBuffering}")
        }
    }

    /**
     * Unlike the ear-detection setter, this caches only the value the device echoes back; with no
     * reply, isPrepared keeps its old value.
     */
    fun setDualConnectionSwitch(enabled: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
                FeatureBooleanType.DUAL_CONNECTION_SWITCH,
                enabled
            )
            response?.state?.boolean?.let {
                twsRepository.isPrepared = it
                Logger.d(TAG, "setDualConnectionSwitch: ${twsRepository.isPrepared}")
            }
        }
    }

    /**
     * `?: Unit` keeps the expression type Unit when there is no device. The reply handler only
     * logs.
     */
    override fun setPlaying(isPlay: Boolean) =
        device?.sendFindTwsPlay(isPlay) { handleVoiceCommandResult(it) } ?: Unit

    /**
     * Same shape as setPlaying; the reply handler only logs the payload.
     */
    override fun setRecording(isStart: Boolean) =
        device?.sendFitDetectionStart(isStart) { handleFitDetectionStartResult(it) } ?: Unit

    /**
     * Sends through the DeviceManager singleton's device rather than this provider's device field.
     * The reply is forwarded as a CallStatus event carrying the echoed integer.
     */
    override fun setEqMode(type: Int) {
        DeviceManager.getInstance().dmaDevice?.dataGateway?.setState(
            FeatureIntegerType.TWS_ANC_SETTINGS,
            type
        ) {
            handleAncSettingsSet(it)
        }
    }

    /**
     * Asks for the left earbud's find-voice state; the reply is posted as a LEFT
     * TwsVoiceStateChangedEvent.
     */
    override fun reset() =
        device?.getLeftFindTWSVoicePlaying { handleLeftFindTwsVoicePlaying(it) } ?: Unit

    /**
     * Right-earbud counterpart of reset, posting a RIGHT event.
     */
    override fun clearCache() =
        device?.getRightFindTWSVoicePlaying { handleRightFindTwsVoicePlaying(it) } ?: Unit

    /**
     * Does nothing unless the selected DMA device is connected and its model is a TapModel; other
     * models are skipped by the safe cast.
     */
    override fun callingAsrProvideSpeech(audioFormat: String?, audioScene: String?) {
        if (!DeviceUtils2.isSelectedDmaConnected()) return
        (device?.deviceModel as? TapModel)?.callingAsrProvideSpeech(audioFormat, audioScene)
    }

    /**
     * Uses the same connection and TapModel guard as callingAsrProvideSpeech.
     */
    override fun callingAsrStopSpeech() {
        if (!DeviceUtils2.isSelectedDmaConnected()) return
        (device?.deviceModel as? TapModel)?.callingAsrStopSpeech()
    }

    /**
     * Uses the same connection and TapModel guard; only the format is passed on.
     */
    override fun dualProvideSpeech(audioFormat: String?) {
        if (!DeviceUtils2.isSelectedDmaConnected()) return
        (device?.deviceModel as? TapModel)?.dualProvideSpeech(audioFormat)
    }

    /**
     * The gateway takes the arguments in the order format, index, channelNum, which is not the
     * order of this method's parameters.
     */
    override fun playAudioChannel(index: Int, channelNum: Int, audioFormat: String?) =
        device?.dataGateway?.provideLocalAudioFile(audioFormat, index, channelNum) ?: Unit

    /**
     * Stores the echoed limit, then posts an EmptyEvent so listeners can re-read settings. It does
     * not update twsRepository.volume, so getMaxVolume changes only after getMaxVolumeLimitNumber
     * runs.
     */
    fun setMaxVolumeLimit(volume: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            device?.dataGateway?.awaitSetIntegerState<SetStatePayload>(FeatureIntegerType.MAX_VOLUME_LIMIT, volume)?.state?.let {
                settingRepository.setMaxVolumeLimit(it.integer)
                EventBus.getDefault().post(EmptyEvent())
                Logger.d(TAG, "setMaxVolumeLimit: ${it.integer}")
            }
        }
    }

    /** 设置降噪模式 */
    fun setNoiseReduceMode(mode: Int) {
        // Stores the echoed mode but posts no EmptyEvent, and twsRepository.duration (getVolume)
        // keeps its old value until getNoiseReductionMode runs.
        CoroutineScope(Dispatchers.IO).launch {
            device?.dataGateway?.awaitSetIntegerState<SetStatePayload>(FeatureIntegerType.ANC_MODE_SETTING, mode)?.state?.let {
                settingRepository.setNoiseReduceMode(it.integer)
                Logger.d(TAG, "setNoiseReduceMode: ${it.integer}")
            }
        }
    }

    /**
     * 1: On
     * 2: OFF
     */
    fun setHealthReminderState(switchOpen: Boolean) {
        // The reply is ignored: the selected device model takes the requested value whenever it is
        // a DmaDeviceModel.
        GlobalScope.launch {
            device?.dataGateway?.awaitSetIntegerState<SetStatePayload>(FeatureIntegerType.HEALTH_REMINDER, if (switchOpen) 1 else 2)
            // For example, switchOpen true sends 1 and stores 1, and false sends and stores 2.
            val healthReminder = if (switchOpen) 1 else 2

            // This local `device` shadows the provider's device field for the rest of the block.
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if (device is DmaDeviceModel) {
                device.healthReminder = healthReminder
                Logger.d(TAG, "device.healthReminder: ${device.healthReminder}")
            }
        }
    }

    /**
     * Stores the echoed minutes, then posts an EmptyEvent, the same way setMaxVolumeLimit does.
     */
    fun setMaxTimeRemind(time: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            device?.dataGateway?.awaitSetIntegerState<SetStatePayload>(FeatureIntegerType.MAX_TIME_REMIND, time)?.state?.let {
                settingRepository.setMaxTimeRemind(it.integer)
                EventBus.getDefault().post(EmptyEvent())
                Logger.d(TAG, "setMaxTimeRemind: ${it.integer}")
            }
        }
    }

    /**
     * Caches the requested value c after the request completes, even when there is no reply.
     */
    fun sendGameModeState(c: Boolean) {
        GlobalScope.launch {
            device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(FeatureBooleanType.GAME_MODE, c)
            twsRepository.isEnded = c
            Logger.d("TwsProfileProxy", "sendGameModeState mGameMode: ${twsRepository.isEnded}")
        }
    }

    fun sendSetWindNoiseDetection(z: Boolean) {
        // Runs on the Main dispatcher; only a reply with a state updates settingRepository.
        CoroutineScope(Dispatchers.Main).launch {
            device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(FeatureBooleanType.WIND_NOISE_DETECTION, z)?.state?.let {
                settingRepository.setWindNoiseDetection(it.boolean)
            }
        }
    }

    fun sendSetHearingProtection(z: Boolean) {
        // Runs on the Main dispatcher like the wind-noise setter and stores the echoed value.
        CoroutineScope(Dispatchers.Main).launch {
            device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(FeatureBooleanType.HEARING_PROTECTION, z)?.state?.let {
                settingRepository.setHearingProtection(it.boolean)
            }
        }
    }

    /**
     * The response is used only for logging; the cache takes c whether or not the device answered.
     */
    fun sendSetStateForLocalWakeup(c: Boolean) {
        GlobalScope.launch {
            val response =
                device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(FeatureBooleanType.LOCAL_WAKEUP_SETTING, c)
            twsRepository.isFullscreen = c
            Logger.d("TwsProfileProxy", "sendSetStateForLocalWakeup callback: ${response?.requestId}")
        }
    }

    fun sendSetHighQualityState(c: Boolean) {
        // Caches only the echoed boolean, so a missing reply leaves isMuted unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            val response = device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
                FeatureBooleanType.HIGH_QUALITY_SWITCH,
                c
            )
            response?.state?.boolean?.let {
                twsRepository.isLive = it
                Logger.d(
                    TAG,
                    "sendSetHighQualityState:: =$it callback: ${response.requestId}}"
                )
            }
        }
    }

    /**
     * Suspends until the reply but only logs its requestId; a null device logs null and nothing is
     * cached.
     */
    suspend fun sendSoundEffectsData(data: String) {
        val callback = device?.dataGateway?.awaitSetStringState<SetStatePayload>(FeatureStringType.SOUND_EFFECTS, data)
        Logger.d(TAG, "EQ::::: sendSoundEffectsData callback: ${callback?.requestId}")
    }

    /**
     * Suspends for the reply and only logs it; the getter counterpart is getSoundEffectsUUID.
     */
    suspend fun setSoundEffectsUUID(uuid: String) {
        val callback = device?.dataGateway?.awaitSetStringState<SetStatePayload>(
            FeatureStringType.SOUND_EFFECTS_UUID, uuid
        )
        Logger.d(TAG, "EQ::::: setSoundEffectsUUID  uuid=$uuid  callback: ${callback?.requestId} ")
    }

    /**
     * Only logs the reply; getSoundEffectsSwitch reads the state back.
     */
    suspend fun setSoundEffectsSwitch(switchOpen: Boolean) {
        val callback = device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
            FeatureBooleanType.SOUND_EFFECTS_SWITCH, switchOpen
        )
        Logger.d(
            TAG, "EQ::::: setSoundEffectsSwitch $switchOpen callback: ${callback?.requestId}"
        )
    }

    suspend fun setSoundEffectsTestSwitch(c: Boolean) {
        // Although it is declared suspend, it launches on GlobalScope and returns at once, so the
        // caller does not wait for the device.
        GlobalScope.launch {
            val callback = device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
                FeatureBooleanType.SOUND_EFFECTS_TEST_SWITCH, c
            )
            Logger.d(TAG, "EQ::::: setSoundEffectsTestSwitch $c callback: ${callback?.requestId}")
        }
    }

    suspend fun setTestAudioState(state: Boolean) {
        // Suspends until the reply; the result is only logged.
        val callback = device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
            FeatureBooleanType.SOUND_EFFECTS_TEST_AUDIO, state
        )
        Logger.d(
            TAG, "EQ::::: setTestAudioState $state callback: ${callback?.requestId}"
        )
    }

    suspend fun setTTSTransferMode(isEnter: Boolean) {
        // The reply is discarded; callers learn only that the request finished.
        device?.dataGateway?.awaitSetBooleanState<SetStatePayload>(
            FeatureBooleanType.ENTER_TTS_TRANSFER_MODE, isEnter
        )
    }

    suspend fun setTTSUUID(uuid: String) {
        // Suspends for the reply and logs it; getTTSUUID reads the value back.
        val callback = device?.dataGateway?.awaitSetStringState<SetStatePayload>(
            FeatureStringType.SPEECH_DATA_UUID, uuid
        )
        Logger.d(TAG, "TTSChange:: setTTSUUID  uuid=$uuid  callback: ${callback?.requestId} ")
    }

    suspend fun getSoundEffectsSwitch(): Boolean {
        // Returns false when there is no device or no reply.
        val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(FeatureBooleanType.SOUND_EFFECTS_SWITCH) ?: return false
        Logger.d(TAG, "EQ::::: getSoundEffectsSwitch callback: ${callback.state.boolean}")
        return callback.state.boolean
    }

    suspend fun getSoundEffectsUUID(): String {
        // Returns an empty string when there is no device or no reply.
        val callback = device?.dataGateway?.awaitStringState<GetStatePayload>(
            FeatureStringType.SOUND_EFFECTS_UUID
        ) ?: return ""
        Logger.d(TAG, "EQ::::: getSoundEffectsUUID callback: requesid = ${callback.requestId}" + "   uuid = ${callback.state.str}")
        return callback.state.str
    }

    suspend fun getTTSUUID(): String {
        // Falls back to an empty string in the same way as getSoundEffectsUUID.
        val callback = device?.dataGateway?.awaitStringState<GetStatePayload>(
            FeatureStringType.SPEECH_DATA_UUID
        ) ?: return ""
        Logger.d(TAG, "TTSChange:: getTTSUUID callback: requesid = ${callback.requestId}" + "   uuid = ${callback.state.str}")
        return callback.state.str
    }

    /**
     * Wraps the callback API in suspendCoroutine. The caller resumes with the reply string, or
     * gets a RuntimeException when device or its gateway is null, so callers must catch it.
     */
    suspend fun getBondDeviceList(index: Int): String = suspendCoroutine { cont ->
        device?.dataGateway?.getState(
            FeatureStringType.BOND_DEVICE_LIST,
            index,
            object : IDmaRequestCmdCallback {
                override fun callback(payload: BasePayload) {
                    // Assumes a GetStatePayload; any other payload type throws ClassCastException
                    // inside the callback.
                    cont.resume((payload as GetStatePayload).state.str)
                }
            }
        ) ?: cont.resumeWithException(RuntimeException("dmaDevice null"))
    }

    /**
     * A delete is expressed as a BOND_DEVICE_LIST string set carrying the MAC. requestCallback
     * runs on an IO thread and may receive a null reply.
     */
    fun deleteHistoryBondDeviceInPeripheral(deviceMac: String, requestCallback: IDmaRequestCmdCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // Without a gateway, requestCallback is never invoked.
            val dataGateway = device?.dataGateway ?: return@launch
            requestCallback.callback(
                dataGateway.awaitSetStringState<SetStatePayload>(FeatureStringType.BOND_DEVICE_LIST, deviceMac)
            )
        }
    }

    fun requestTwsAncSettings() {
        // The reply lands in selectedIndex, which getModelName maps through NoiseModes.nameOf.
        device?.dataGateway?.getState(
            FeatureIntegerType.TWS_ANC_SETTINGS
        ) {
            handleAncSettingsReceived(it)
        }
    }

    fun getHighQualityStateSync() {
        // Despite its name it returns at once. Its coroutine caches isLive and reports the switch
        // under "LHDC".
        CoroutineScope(Dispatchers.IO).launch {
            val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(
                FeatureBooleanType.HIGH_QUALITY_SWITCH
            ) ?: return@launch
            twsRepository.isLive = callback.state.boolean
            Logger.d(
                TAG, "getHighQualityStateSync:: ${twsRepository.isLive}"
            )
            StatisticsEvents.reportSettingSwitchStatus("LHDC", callback.state.boolean)
        }
    }

    fun getGameModeState() {
        GlobalScope.launch {
            // Caches the game-mode state in isEnded and reports it as "GAMEMODE".
            val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(FeatureBooleanType.GAME_MODE) ?: return@launch
            twsRepository.isEnded = callback.state.boolean
            StatisticsEvents.reportSettingSwitchStatus("GAMEMODE", twsRepository.isEnded)
            Logger.d("TwsProfileProxy", "getGameModeState mGameMode: ${twsRepository.isEnded}")
        }
    }

    fun sendGetEarDetectionSwitch() {
        GlobalScope.launch {
            // Caches the ear-detection state in isBuffering and reports it as "EARDETECTION".
            val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(
                FeatureBooleanType.EAR_DETECTION
            ) ?: return@launch
            twsRepository.isBuffering = callback.state.boolean
            Logger.d("TwsProfileProxy", "mEarDetectionState: ${twsRepository.isBuffering}")
            StatisticsEvents.reportSettingSwitchStatus("EARDETECTION", twsRepository.isBuffering)
        }
    }

    fun sendGetStateForLocalWakeup() {
        GlobalScope.launch {
            val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(
                FeatureBooleanType.LOCAL_WAKEUP_SETTING
            ) ?: return@launch
            twsRepository.isFullscreen = callback.state.boolean
            Logger.d("TwsProfileProxy", "mLocalWakeupState: ${twsRepository.isFullscreen}")
            StatisticsEvents.reportSettingSwitchStatus("WAKEUP", twsRepository.isFullscreen)
            // Only a true state posts a BooleanEvent; false posts nothing, so listeners cannot
            // wait for an "off" event.
            if (twsRepository.isFullscreen) {
                EventBus.getDefault().post(BooleanEvent(twsRepository.isFullscreen))
            }
        }
    }

    fun getWindNoiseDetectionState() {
        // Writes isLocked, which isCharging reads, rather than settingRepository.
        CoroutineScope(Dispatchers.IO).launch {
            val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(
                FeatureBooleanType.WIND_NOISE_DETECTION
            ) ?: return@launch
            // A reply without a state changes nothing and reports nothing.
            val state = callback.state ?: return@launch
            twsRepository.isLocked = state.boolean
            StatisticsEvents.reportSettingSwitchStatus("WINDNOISEDETECTION", state.boolean)
        }
    }

    fun getMaxTimeRemindNumber() {
        GlobalScope.launch {
            val callback = device?.dataGateway?.awaitIntegerState<GetStatePayload>(
                FeatureIntegerType.MAX_TIME_REMIND
            ) ?: return@launch
            // position is what getMinVolume returns.
            twsRepository.position = callback.state.integer
            Logger.d(
                "TwsProfileProxy", "getMaxTimeRemind maxTimeRemind: ${callback.state.integer}"
            )
            StatisticsReporter.reportLimitTime(callback.state.integer)
        }
    }

    fun getMaxVolumeLimitNumber() {
        GlobalScope.launch {
            val callback = device?.dataGateway?.awaitIntegerState<GetStatePayload>(
                FeatureIntegerType.MAX_VOLUME_LIMIT
            ) ?: return@launch
            // volume is what getMaxVolume returns.
            twsRepository.volume = callback.state.integer
            Logger.d(
                "TwsProfileProxy", "getMaxVolumeLimit maxVolumeLimit: ${callback.state.integer}"
            )
            StatisticsReporter.reportLimitVolume(callback.state.integer)
        }
    }

    fun getNoiseReductionMode() {
        GlobalScope.launch {
            val callback = device?.dataGateway?.awaitIntegerState<GetStatePayload>(
                FeatureIntegerType.ANC_MODE_SETTING
            ) ?: return@launch
            // duration is what getVolume returns. The statistic receives the mode's name, not its
            // number.
            twsRepository.duration = callback.state.integer
            Logger.d(
                "TwsProfileProxy", "getNoiseReductionMode noiseReduceMode: ${callback.state.integer}"
            )
            StatisticsReporter.reportNoiseCancellationRecorded(getNoiseReductionName(callback.state.integer))
        }
    }

    fun getDualConnectionSwitchFromPeripheral() {
        CoroutineScope(Dispatchers.IO).launch {
            val callback = device?.dataGateway?.awaitBooleanState<GetStatePayload>(
                FeatureBooleanType.DUAL_CONNECTION_SWITCH
            ) ?: return@launch
            twsRepository.isPrepared = callback.state.boolean
            Logger.d(TAG, "getDualConnectionSwitchFromPeripheral: ${twsRepository.isPrepared}")
            // postSticky keeps the last FlagHolder, so subscribers that register later still
            // receive the current dual-connection state.
            EventBus.getDefault().postSticky(FlagHolder(twsRepository.isPrepared))
            StatisticsEvents.reportSettingSwitchStatus("DUALCONNECT", callback.state.boolean)
        }
    }

    /**
     * Maps 0 to 3 to names; any other value, such as 7 or -1, falls back to "SMART", the same as
     * 0.
     */
    fun getNoiseReductionName(mode: Int): String {
        return when (mode) {
            0 -> "SMART"
            1 -> "STRONG"
            2 -> "WEAK"
            3 -> "OUTDOOR"
            else -> "SMART"
        }
    }

    /**
     * Casts to GetStatePayload and posts the state tagged LEFT, answering reset.
     */
    private fun handleLeftFindTwsVoicePlaying(basePayload: BasePayload) {
        val state = (basePayload as GetStatePayload).state.boolean
        val event = TwsVoiceStateChangedEvent(TwsActivatedChangedEvent.Direction.LEFT, state)
        Logger2.tag(TAG).info("getLeftFindTWSVoicePlaying::$state")
        EventBus.getDefault().post(event)
    }

    /**
     * Mirror of the left handler for clearCache, tagged RIGHT.
     */
    private fun handleRightFindTwsVoicePlaying(basePayload: BasePayload) {
        val state = (basePayload as GetStatePayload).state.boolean
        val event = TwsVoiceStateChangedEvent(TwsActivatedChangedEvent.Direction.RIGHT, state)
        Logger2.tag(TAG).info("getRightFindTWSVoicePlaying::$state")
        EventBus.getDefault().post(event)
    }

    /**
     * Only logs; setPlaying's result is not stored anywhere.
     */
    private fun handleVoiceCommandResult(basePayload: BasePayload) {
        Logger2.tag(TAG).info("sendVoiceCommand basePayload: $basePayload")
    }

    /**
     * Only logs; setRecording's result is not stored.
     */
    private fun handleFitDetectionStartResult(basePayload: BasePayload) {
        Logger2.tag(TAG).info("sendFitDetectionStart basePayload: $basePayload")
    }

    private fun handleAncSettingsReceived(basePayload: BasePayload) {
        // Caches the ANC setting index that getModelName reads.
        val state = (basePayload as GetStatePayload).state.integer
        twsRepository.selectedIndex = state
    }

    private fun handleAncSettingsSet(basePayload: BasePayload) {
        // Reads the integer the device echoed after setEqMode and republishes it as a CallStatus
        // event.
        val state = (basePayload as SetStatePayload).state.integer
        EventBus.getDefault().post(CallStatus(state))
    }

    /**
     * Adapts a DMA callback to a Continuation<String>: a GetStatePayload resumes with its string,
     * and anything else, including null, resumes with an exception. A continuation may resume only
     * once, so each instance serves a single request.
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
        /**
         * Tag for most Logger and Logger2 calls; several methods log under "TwsProfileProxy"
         * instead.
         */
        const val TAG = "TwsDeviceProviderImp"
        const val ANC_SETTING_OFF = 0
        const val ANC_SETTING_NOISE_CANCELLING = 1
        const val ANC_SETTING_TRANSPARENCY = 2
    }
}
