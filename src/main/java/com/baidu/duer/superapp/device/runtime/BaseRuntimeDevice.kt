/*
 * Holds the runtime for one connected DMA device. The companion factory picks a subclass from the
 * device's capability flags and registers it with EventBus, so the @Subscribe handlers below
 * receive ASR, OTA, dial and TWS config events until release unregisters it. Product configuration
 * flows in one direction: requestDmaProductInfo either reuses a cached config or sends a server
 * request whose ProductInfoCallback caches the reply. Both paths end in handleProductInfo and then
 * applyProductInfo, which fills the stored device model, pushes the audio format to the peripheral
 * and creates the phone wakeup processor. The volatile isDeviceActive flag gates that last step,
 * so a reply arriving after release only updates the VAD settings.
 */
package com.baidu.duer.superapp.device.runtime

import android.annotation.SuppressLint
import android.text.TextUtils
import app.device.eventbus.AudioDataListener
import app.handler.ProcessStep
import app.statistics2.StatisticsEvents
import app.ota2.OtaVersionInfo
import app.util5.AppInfo2
import app.util5.CacheStore
import app.util5.SystemUtils
import battery.BatteryRepository
import component.AppComponentHolder
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.DeviceConnectContext
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.model.AudioformatCache
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.config.TwsConfigManager
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile
import com.baidu.duer.superapp.device.runtime.processor.dcs.DcsCmdProcessor
import com.baidu.duer.superapp.device.runtime.wakeup.AbsPhoneWakeupProcessor
import com.baidu.duer.superapp.device.runtime.wakeup.PhoneWakeupInRecordProcessor
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.LocalBarUtil
import com.baidu.duer.superapp.device.util.VadSettings
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import event.TwsConfigEvent
import app.call3.DeviceBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import logging.Logger2
import event.AsrStartEvent
import phoneevents.DialNumberEvent
import http.HttpClient

/**
 * for device Runtime management
 */
abstract class BaseRuntimeDevice(private val dmaDevice: DmaDevice?) : DeviceRuntime {

    /**
     * Replaced by each applyProductInfo call and assignable only inside this class.
     * onAsrStartEvent reads it to avoid starting query speech while an in-record wakeup processor
     * runs, and release releases it.
     */
    protected var phoneWakeupProcessor: AbsPhoneWakeupProcessor? = null
        private set

    /**
     * Resolved on first access through getBatteryRepository, so the singleton is looked up only
     * when battery data is actually needed.
     */
    private val batteryRepo: BatteryRepository by lazy {
        BatteryRepository.getInstance()
    }

    /**
     * Written through setDeviceActive and read by handleProductInfo, which runs on a coroutine or
     * HTTP callback thread; the volatile write makes a new value visible to those threads.
     */
    @Volatile
    private var isDeviceActive = false

    /** The device's reported state that the DMA device provider reads (EQ, flags, TWS activation, status). */
    private val deviceState = DeviceState()

    /**
     * Returns the same instance on every call, so callers change shared state rather than a
     * snapshot.
     */
    fun getState(): DeviceState = deviceState

    fun setDeviceActive(isActive: Boolean) {
        this.isDeviceActive = isActive
    }

    fun isDeviceActive(): Boolean {
        return isDeviceActive
    }

    /**
     * dcs processor
     */
    private val dcsProcessor by lazy {
        // Built on first use from getDmaDevice and getProvider, so a subclass overriding either
        // must have it ready before the first getDcsCmdProcessor call.
        DcsCmdProcessor(
            getDmaDevice(),
            getProvider()
        )
    }

    fun getDcsCmdProcessor(): DcsCmdProcessor {
        return dcsProcessor
    }

    /**
     * Created once from the application context and the device. The type allows null and callers
     * use safe calls, so with no profile, onConnectComplete and the focus setting in
     * ensureA2dpNormalWork do nothing.
     */
    private val hwProfile: BaseHwProfile? by lazy {
        BaseHwProfile.createProfile(
            BaseApplication.getAppContext(),
            getDmaDevice()
        )
    }

    fun getDeviceHwProfile(): BaseHwProfile? {
        return hwProfile
    }

    /**
     * Connects the DMA link of the selected device (the Bluetooth receiver calls it in the foreground when A2DP
     * comes up or drops); the device manager's connect check skips it while the engine is connected.
     */
    fun connectDma() {
        DeviceManager.getInstance().checkAndConnect(true)
    }

    /**
     * start runtime
     */
    abstract fun initializeDeviceConfig()

    /**
     * Every member here reads the device through this getter rather than the constructor field, so
     * a subclass override takes effect everywhere.
     */
    open fun getDmaDevice(): DmaDevice? {
        return dmaDevice
    }

    open fun shouldSkipAudioFormat(): Boolean{
        return false
    }

    /**
     * Maps a server-supplied format name to the numeric setting sent to the peripheral; a null
     * name sends nothing. Matching ignores case. Example: with beamforming support,
     * MODEL_BEAMFORMING_ASR sends 1, the same name with the OPUS suffix sends 2, and any other
     * name sends 3. Without support every name sends 3.
     */
    fun notifyAudioFormatToPeripheral(supportAudioFormatStr:String?) {
        if (supportAudioFormatStr == null) {
            return
        }

        // format value sent to the peripheral: 3 by default, 2 or 1 for the beamforming formats
        var audioFormat: Int = 3
        if(getDmaDevice()?.information?.supportModelBeamformingAsr!!){

            if ("MODEL_BEAMFORMING_ASR_AND_OPUS_16KHZ_16KBPS_CBR_0_20MS".equals(supportAudioFormatStr, ignoreCase = true)) {
                audioFormat = 2
            } else if ("MODEL_BEAMFORMING_ASR".equals(supportAudioFormatStr, ignoreCase = true)) {
                audioFormat = 1
            }
        }else{
            Logger2.tag("BaseRuntimeDevice").info("the Peripheral Not support BEAM_FORMAT!!")
        }

        Logger2.tag("BaseRuntimeDevice").info("notifyAudioFormat2Peripheral:: $supportAudioFormatStr")

        // The ack handler only logs and nothing waits for it, so this returns before the
        // peripheral confirms the setting.
        getDmaDevice()?.sendAudioFormatSetting(audioFormat) { payload ->
            onAudioFormatAck(payload) }
    }

    /**
     * The reply goes to handleVoiceCommandBootState, which may switch voice commands back off,
     * reports the switch state and refreshes the local bar.
     */
    open fun queryVoiceCmdBootState() {
        getDmaDevice()?.let {
            it.postGetBtVoiceCmdBootState { payload ->
                handleVoiceCommandBootState(this, payload)
            }
        }
    }

    @SuppressLint("WrongConstant")
    open fun applyProductInfo(productInfo: ProductResult.ProductInfo) {
        DeviceUtils.getFirstDmaDevice()?.let { device ->
            device.productInfo = productInfo
            device.pid = productInfo.queryData.pid
            device.asrKey = productInfo.queryData.key

            // An empty format leaves both the cached query format and the peripheral setting
            // unchanged.
            if (!TextUtils.isEmpty(productInfo.queryData.audioformat)){
                AudioformatCache.getInstance().updateQueryAudioFormatCache(productInfo.queryData.audioformat)
                notifyAudioFormatToPeripheral(productInfo.queryData.audioformat)
            }

            // Voice commands count as supported only when both the local guide switch and the
            // product flag allow them; the result is stored on the device model.
            val voiceCmdSupport = VoiceCmdGuidCheck.isGuidEnabled() && productInfo.voiceCmdSupport
            Logger.d( TAG, " current connected devic:: voiceCmdSupport=" + voiceCmdSupport )

            device.isSupportVoiceCmd = voiceCmdSupport
            DeviceConnectionManager.getInstance().updateDeviceName(device, productInfo.name)

            LocalBarUtil.checkLocalBar()

            // Binding needs both a live DMA device and a DeviceBinder service from Skeleton; if
            // either is missing, binding is skipped without notice. The chip id is the stored
            // model's serial number, while the product id comes from the live device information.
            if (productInfo.soundEffectsSupport) {
                getDmaDevice()?.let { dmaDevice->
                    Skeleton.getInstance()
                        .generateServiceInstance(DeviceBinder::class.java)?.let { service ->
                            val chipId = device.sn
                            val productId = dmaDevice.information.productId
                            service.bindDevice(
                                chipId,
                                productId
                            )
                        }
                }
            }
        }

        // This uses the raw product flag rather than the guide-filtered value, so the boot state
        // is queried even when the guide switch is off. In that case handleVoiceCommandState turns
        // an enabled switch off.
        if (productInfo.voiceCmdSupport) {
            queryVoiceCmdBootState()
        }

        // A new processor is created on every call. A null result from createProcessor leaves the
        // field null, so later wakeup checks treat it as absent.
        val processor = AbsPhoneWakeupProcessor.createProcessor(getDmaDevice())
        processor?.init()
        phoneWakeupProcessor = processor
    }

    open fun addCommandInterceptor(commandInterceptor: ProcessStep) {
        Logger2.tag("BaseRuntimeDevice").info("addCommandInterceptors:: $commandInterceptor")
        getAudioSession().addCommandInterceptor(commandInterceptor)
    }

    open fun removeCommandInterceptor(commandInterceptor: ProcessStep) {
        Logger2.tag("BaseRuntimeDevice").info("removeCommandInterceptors:: $commandInterceptor")
        getAudioSession().removeCommandInterceptor(commandInterceptor)
    }

    /**
     * Returns at once and works on a GlobalScope coroutine; the result arrives later through
     * handleProductInfo, either from the cache or from ProductInfoCallback. The key joins the
     * product id and the app version name, so product id p1 under version 2.0 gives
     * productId_p1.cache.2.0. An app update therefore misses the old entry, and a null id puts the
     * text null in the key.
     */
    fun requestDmaProductInfo(){
        val productId = getDmaDevice()?.information?.productId
        Logger.d( TAG, "requestDmaProductInfo from server...id=$productId")

        val key =
            "productId_" + productId + ".cache." + AppInfo2.getVersionName(
                BaseApplication.getAppContext()
            )

        GlobalScope.launch{
            val dmaConfigInfo = CacheStore.readObject(
                BaseApplication.getAppContext(),
                "info",
                key,
                86400000L
            )
            // A cached entry is used only in non-debuggable builds, and only when its product info
            // is present and valid. Otherwise the server is asked again, which happens on every
            // call in a debuggable build.
            if (dmaConfigInfo is ProductResult.DmaConfigInfo) {
                if (!SystemUtils.isDebuggable()
                    && dmaConfigInfo.dmaProductInfo != null
                    && dmaConfigInfo.dmaProductInfo.isValid
                ) {
                    Logger.d(
                        TAG,
                        "requestDmaProductInfo from:: cache success == $dmaConfigInfo"
                    )
                    this@BaseRuntimeDevice.handleProductInfo(dmaConfigInfo)
                    return@launch
                }
            }

            // The callback writes the fresh config under this same key, so a later call in a
            // release build can be served from the cache.
            val callback = ProductInfoCallback(key, this@BaseRuntimeDevice)
            val request =
                ProductInfoRequest(ProductResult::class.java, callback)
            val obj = JSONObject()
            try {
                obj.put("url", "evnonex://appserver/dma/Config")
            } catch (e: Exception) {
                Logger.e("BaseRuntimeDevice", "requestDmaProductInfo Exception = $e")
            }

            // The body carries only the url field; the gateway path comes from ProductInfoRequest.
            request.setJsonBody(obj.toString())
            HttpClient.getInstance().enqueue(request)
        }

    }

    open fun setLongSpeechAudioDataConsumer(longSpeechAudioDataConsumer: AudioDataListener) {
        Logger2.tag("BaseRuntimeDevice").info("setLongSpeechAudioDataConsumer:: $longSpeechAudioDataConsumer")
        getAudioProcessor().setListener(longSpeechAudioDataConsumer)
    }

    /**
     * onTwsConfigEvent fills in defaults before calling this, so values from that path are never
     * null or empty.
     */
    fun storeAudioFormat(dialogue: String?, chat: String?) {
        Logger2.tag("BaseRuntimeDevice").info(
            "#storeAudioformat ::  # dialogue=$dialogue "
                    +"# chat=$chat"
        )

        AudioformatCache.getInstance().updateTransAudioFormatCache(dialogue, chat)
    }

    /**
     * A missing device or missing information counts as 0, so this is true only for a positive
     * batteryStructure.
     */
    open fun hasBatteryStructure(): Boolean {
        val hasBatteryStructure: Boolean =
            (getDmaDevice()?.information?.batteryStructure ?: 0L) > 0L
        return hasBatteryStructure
    }

    fun getBatteryRepository(): BatteryRepository {
        return batteryRepo
    }

    /**
     * handle connected or disconnected
     */
    override fun onConnect(deviceConnectContext: DeviceConnectContext) {
        // Only refreshes the stored device list and selection; no product info request starts
        // here.
        updateDeviceListWhenConnected(deviceConnectContext)
    }

    override fun onDisconnect(deviceConnectContext: DeviceConnectContext) {
        // The runtime is marked active before requestDmaProductInfo, so that request's
        // asynchronous reply passes the isDeviceActive check in handleProductInfo.
        setDeviceActive(true)
        getDeviceHwProfile()?.onConnectComplete()
        getDcsCmdProcessor().registerListeners()
        // Only tap or phone-wakeup initiators switch playback to Bluetooth and the recorder to
        // PCM; release later switches the recorder back.
        if (getDmaDevice()?.initiatorType == Dma.InitiatorType.TAP || getDmaDevice()?.initiatorType == Dma.InitiatorType.PHONE_WAKEUP) {
            EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.PLAY_BLUETOOTH))
            AppComponentHolder.getInstance().getDcsManager().getAudioRecorder().let {
                (it as SuperAudioRecorderImpl).switchRecorder(SuperAudioRecorderImpl.AudioRecorderType.PCM)
            }
        }
        requestDmaProductInfo()
        // Runs right after the request is launched, so it cannot rely on product info having
        // arrived.
        initializeDeviceConfig()
    }

    /**
     * update device info when connect
     */
    fun updateDeviceListWhenConnected(deviceConnectContext: DeviceConnectContext) {
        val bluetoothDeviceName: String = DeviceUtils.getBluetoothDeviceName(deviceConnectContext.connectMac)

        var productId: String? = null
        var sn: String? = null
        var triadId: String = ""
        var authToken: String = ""

        // If DeviceManager has no device or no information, productId and sn stay null and triadId
        // and authToken stay empty, and those values are still written to the model below.
        DeviceManager.getInstance().dmaDevice?.run {
            information?.let {
                productId = it.productId
                sn = it.serialNumber
                triadId = it.triadId
                authToken = it.token
            }
        }

        val dmaDevice =
            DeviceUtils.findDmaDeviceByMac(deviceConnectContext.connectMac)

        Logger2.tag("BaseRuntimeDevice").info("updateDeviceListWhenConnected::$dmaDevice::$deviceConnectContext")
        if (dmaDevice == null) {  //not db
            val device = com.baidu.duer.superapp.device.model.DmaDevice()
            device.productId = productId
            DeviceUtils.fillDeviceImages(device, productId)
            device.name = deviceConnectContext.name
            device.description = bluetoothDeviceName
            device.bluetoothName = bluetoothDeviceName
            device.sn = sn
            device.triadId = triadId
            device.firmwareAuthToken = authToken
            device.channel = DeviceUtils.getChannelIndex(deviceConnectContext.connectChannel)
            device.connectMac = deviceConnectContext.connectMac

            // Overwrites the description set from the Bluetooth name a few lines up, so a new
            // entry's description ends up as the connect context name.
            device.description = deviceConnectContext.name
            // Only new entries receive the AT command, initiator type and FM fields; the update
            // branch below does not copy them.
            DeviceManager.getInstance().dmaDevice?.run {
                device.dmaFirmwareVersion = information.firmwareVersion
                device.isSupportATCommand = !information.noAtCommand
                device.initiatorType = initiatorType.number
                device.isSupportFm = information.supportFm
                device.isSupportLocalVoiceWake = information.supportLocalVoiceWake
                device.isSupportWakewordNext = information.supportWakewordNext
                device.isSupportWakewordVolumeup = information.supportWakewordVolumeup
                device.isSupportWakewordVolumedown = information.supportWakewordVolumedown
                device.batteryStructure = this.information.batteryStructure
                device.touchSettingType = information.touchSettingType
                device.isSupportAnc = information.supportAnc
                device.isSupportFitDetection = information.supportFitDetection
                device.isSupportInEarDetection = information.supportInEarDetection
                device.isSupportFindEarphone = information.supportFindEarphone
                device.isEarphone = information.isEarphone
                device.isSupportGameMode = information.supportGameMode
                device.isSupportDualConnect = information.supportDualConnect
                device.isSupportBatteryReminder = information.supportBatteryReminder
            }
            // The entry is added and marked connected before saveAndNotifyList, so the saved list
            // already holds it in that state; selection comes last.
            DeviceConnectionManager.getInstance().addDevice(device)
            DeviceConnectionManager.getInstance()
                .updateConnectionState(device, 2)
            DeviceConnectionManager.getInstance().saveAndNotifyList()
            DeviceConnectionManager.getInstance().setSelectedDevice(device, false)

        } else {
            dmaDevice.productId = productId
            DeviceUtils.fillDeviceImages(dmaDevice, productId)

            dmaDevice.description = bluetoothDeviceName
            dmaDevice.bluetoothName = bluetoothDeviceName
            DeviceManager.getInstance().dmaDevice?.run {
                dmaDevice.dmaFirmwareVersion = information.firmwareVersion
                dmaDevice.isSupportLocalVoiceWake = information.supportLocalVoiceWake
                dmaDevice.isSupportWakewordNext = information.supportWakewordNext
                dmaDevice.isSupportWakewordVolumeup = information.supportWakewordVolumeup
                dmaDevice.isSupportWakewordVolumedown = information.supportWakewordVolumedown
                dmaDevice.batteryStructure = information.batteryStructure
                dmaDevice.touchSettingType = information.touchSettingType
                dmaDevice.isSupportAnc =  information.supportAnc
                dmaDevice.isSupportFitDetection = information.supportFitDetection
                dmaDevice.isSupportInEarDetection = information.supportInEarDetection
                dmaDevice.isSupportFindEarphone = information.supportFindEarphone
                dmaDevice.isEarphone = information.isEarphone
                dmaDevice.isSupportGameMode =  information.supportGameMode
                dmaDevice.isSupportDualConnect = information.supportDualConnect
                dmaDevice.isSupportBatteryReminder = information.supportBatteryReminder
            }
            dmaDevice.sn = sn
            dmaDevice.triadId = triadId
            dmaDevice.firmwareAuthToken = authToken

            DeviceConnectionManager.getInstance()
                .updateConnectionState(dmaDevice, 2)
            // The comparison is by identity, so setSelectedDevice runs only when a different
            // object is currently selected.
            if (DeviceConnectionManager.getInstance().getSelectedDevice() !== dmaDevice) {
                //切换设备
                DeviceConnectionManager.getInstance().setSelectedDevice(dmaDevice, false)
            }
        }

        // Dumps the whole selected device, serial number and auth token included, and does so only
        // in debuggable builds.
        if (SystemUtils.isDebuggable()) {
            Logger2.tag("BaseRuntimeDevice").debug(
                JSON.toJSONString(
                    DeviceConnectionManager.getInstance().getSelectedDevice()
                )
            )
        }
    }

    /**
     * Synchronized on this runtime, so concurrent callers restore the sound mode one at a time. It
     * does nothing when there is no selected device or A2DP is unavailable.
     */
    @Synchronized
    fun ensureA2dpNormalWork(isCheckFocus: Boolean) {
        Logger2.tag("BaseRuntimeDevice").info("ensureA2dpNormalWork")
        val device = DeviceUtils.getSelectedDmaDevice() ?: return
        if (!DeviceUtils.isA2dpAvailable()) {
            return
        }
        Logger2.tag("BaseRuntimeDevice").info("set soundMode to HWDevice:" + device.soundMode)
        getProvider().restoreSoundMode()
        getDeviceHwProfile()?.setCheckFocus(isCheckFocus)
    }

    /**
     * Leaves focus checking off.
     */
    fun ensureA2dpNormalWork() {
        ensureA2dpNormalWork(false)
    }

    /**
     * handle dma product info
     */
    fun handleProductInfo(dmaConfigInfo: ProductResult.DmaConfigInfo) {
        val vadSettings = VadSettings
        vadSettings.parseSampleInfo(dmaConfigInfo.sampleInfo)
        vadSettings.updateTapSettingLimit(dmaConfigInfo.dmaProductInfo.tapSettingLimitVoiceAssistant)

        Logger.d( TAG,
            "handleProductInfo:: isDeviceActive=" + isDeviceActive
        )
        if (isDeviceActive) {
            applyProductInfo(dmaConfigInfo.dmaProductInfo)
            val requestConfig = TwsConfigManager.getInstance()
            val productId = getDmaDevice()?.information?.productId
            requestConfig.requestConfig(productId)

            DmaOtaManager.init()
        }
    }

    /**
     * The isRegistered guard is needed because EventBus throws when the same subscriber is
     * registered twice.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A NOT_SUPPORT state is ignored. When the guide switch is off and the device reports
     * SWITCH_ON, the switch is set OFF through the runtime held by DeviceManager, and
     * onSwitchStateSet then saves the acknowledged state locally. All other states need no action.
     */
    fun handleVoiceCommandState(basePayload: GetStatePayload) {
        val voiceCmdState = basePayload.state
        val intVal = voiceCmdState.integer

        if (intVal == VoiceCommandState.NOT_SUPPORT.number) {
            return
        }

        if (!VoiceCmdGuidCheck.isGuidEnabled()) {
            if (intVal == VoiceCommandState.SWITCH_ON.number) {
                val provider = DeviceManager.getInstance().getRuntimeDevice().getProvider()
                provider?.setVoiceCommandState(
                    VoiceCommandState.SWITCH_OFF,
                    { payload -> onSwitchStateSet(payload) }
                )
            }
        }
    }

    /**
     * Undoes the setup done on connection. Clearing the active flag first makes a late
     * product-info reply skip applyProductInfo. The steps that follow stop DCS listeners, OTA and
     * event delivery, release the wakeup processor, and clear the dialog callback after the
     * recorder switch.
     */
    override fun release() {
        setDeviceActive(false)
        getDcsCmdProcessor().unregisterListeners()
        DmaOtaManager.unInit()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        phoneWakeupProcessor?.release()
        // switch back to the built-in recorder
        AppComponentHolder.getInstance().getDcsManager().getAudioRecorder().let {
            (it as SuperAudioRecorderImpl).switchRecorder(SuperAudioRecorderImpl.AudioRecorderType
                .BUILD_IN)
        }
        AppComponentHolder.getInstance().getDcsManager().setDialogCallback(null)
    }


    /**
     * Starts device speech with the cached query format unless the in-record wakeup processor is
     * running or the device is already recording. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAsrStartEvent(event: AsrStartEvent?) {
        if (event == null) {
            return
        }
        val processor = phoneWakeupProcessor
        if (processor is PhoneWakeupInRecordProcessor && processor.isRunning) {
            Logger.d(TAG, "PhoneWakeupInRecordProcessor running ---")
            return
        }
        Logger.d(TAG, "onAsrStartEvent---")

        getDmaDevice()?.run {
            if (!isRecording) {
                getProvider()?.provideSpeech(
                    AudioformatCache.getInstance().audioformatQuery,
                    "SCENE_QUERY"
                )
            }
        }
    }

    /**
     * Only a non-empty OTA version refreshes the local bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNewOtaVersionEvent(newOtaVersionEvent: OtaVersionInfo) {
        Logger.d( TAG,
            "has NewOtaVersion:: version=" + newOtaVersionEvent.otaVersion
        )
        if (!TextUtils.isEmpty(newOtaVersionEvent.otaVersion)) {
            LocalBarUtil.checkLocalBar()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPhoneCallEvent(event: DialNumberEvent) {
        // Builds an AT dial command, for example number 12345 gives ATD12345;, and forwards it
        // over the data gateway; the ack is ignored.
        val atString = "ATD" + event.phoneNumber + ";"

        getDmaDevice()?.dataGateway?.forwardAtCommand(
            atString
        ) { payload ->
            BaseRuntimeDevice.onAtCommandAck(payload) }
    }

    /**
     * Missing or empty TWS config entries fall back to the defaults below. For example, with no
     * dialogue-zh-en entry, the dialogue format stored is OPUS_16KHZ_16KBPS_CBR_0_20MS. The chat
     * default is the name that notifyAudioFormatToPeripheral maps to setting 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onTwsConfigEvent(event: TwsConfigEvent?) {
        Logger2.tag("BaseRuntimeDevice").info("#onTwsConfigEvent:")

        val formatTws =
            TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en")
        var dialogue = "OPUS_16KHZ_16KBPS_CBR_0_20MS" //default
        if (formatTws != null && !TextUtils.isEmpty(formatTws.audioformat)) {
            dialogue = formatTws.audioformat
        }

        val twsChat =
            TwsConfigManager.getInstance().getConfigInfo("chat-zh-en")
        var chat = "MODEL_BEAMFORMING_ASR" //default
        if (twsChat != null && !TextUtils.isEmpty(twsChat.audioformat)) {
            chat = twsChat.audioformat
        }

        storeAudioFormat(dialogue, chat)
    }

    companion object Factory {
        const val TAG = "BaseRuntimeDevice"

        /**
         * Branches are tested in order, so the earphone flag wins over the FM and A2DP flags. A
         * device with FM but no A2DP matches no branch and yields null, as does a null device.
         * Only a runtime that was actually created is registered on EventBus.
         */
        fun createRuntimeDevice(dmaDevice: DmaDevice?): BaseRuntimeDevice? {
            var runtimeDeviceImp: BaseRuntimeDevice? = null
            dmaDevice?.run {
                when {
                    information.isEarphone -> {
                        Logger.d( TAG, "TwsRuntimeDevice tws device")
                        runtimeDeviceImp =
                            TwsRuntimeDeviceImp(this)
                    }

                    information.supportFm && !information.noA2Dp -> {
                        Logger.d( TAG, " BracketRuntimeDevice supportFm and a2dp")
                        runtimeDeviceImp = BracketRuntimeDeviceImp(this)
                    }

                    !information.supportFm && !information.noA2Dp -> {
                        Logger.d( TAG, "SoundboxRuntimeDevice not support Fm but support a2dp")
                        runtimeDeviceImp = SoundboxRuntimeDeviceImp(this)
                    }

                    !information.supportFm && information.noA2Dp -> {
                        Logger.d( TAG, "SteeringRuntimeDevice not support Fm and not support a2dp")
                        runtimeDeviceImp = SteeringRuntimeDeviceImp(this)
                    }
                    else -> Logger.d( TAG, "createRuntimeDevice not support type")
                }
            }
            runtimeDeviceImp?.registerEventBus()
            return runtimeDeviceImp
        }

        private fun onAtCommandAck(payload: BasePayload) {
            // no need to handle
        }

        private fun onAudioFormatAck(payload: BasePayload) {
            Logger2.tag("BaseRuntimeDevice").info("notifyAudioFormat2Peripheral:: callback ACK!")
        }

        /**
         * Casts the payload to SetStatePayload and saves its state code as the local switch state.
         */
        private fun onSwitchStateSet(payload: BasePayload) {
            val code = (payload as SetStatePayload).state.integer
            val tag = "关闭误开启的开关 : intVal = $code"

            VoiceCmdGuidCheck.saveLocalSwitchState(code)
        }

        /**
         * Runs the state check first, then reports whether the switch is on and refreshes the
         * local bar; the cast expects a GetStatePayload.
         */
        private fun handleVoiceCommandBootState(runtimeDevice:BaseRuntimeDevice, payload: BasePayload) {
            val getPayload = payload as GetStatePayload
            runtimeDevice.handleVoiceCommandState(getPayload)
            StatisticsEvents.reportSettingSwitchStatus(
                "VOICECOMMAND",
                getPayload.state.integer == VoiceCommandState.SWITCH_ON.number
            )

            LocalBarUtil.checkLocalBar()
        }
    }
}
