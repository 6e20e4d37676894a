/*
 * Drives a pair of TWS earphones through a DmaDevice. It starts battery querying, lazily builds
 * the command processor, provider and audio dispatcher, and reads device state after connection so
 * that setting switches can be reported to statistics. initializeDeviceConfig runs one background
 * coroutine that issues these reads in order, schedules the OOBE screen, fetches gift info and
 * enqueues a firmware-log work request that release later cancels. Main-thread EventBus handlers
 * copy incoming configuration, wearing and call status into the shared PlayerState settingManager,
 * which the processor and provider also receive. The battery reminder handler compares how much
 * charge the earbuds need with a case-percent lookup table before it notifies.
 */
package com.baidu.duer.superapp.device.runtime

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import app.call3.CallStatus
import app.call3.HealthDataService
import app.device.dma.awaitBooleanState
import app.device.dma.awaitIntegerState
import app.device.dma.productIdToDeviceType
import app.player.state.PlayerState
import app.request.JsonRequest
import app.request.NetworkConstants
import app.statistics2.StatisticsEvents
import app.statistics2.StatisticsReporter
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.core.event.BatteryReminderUpdateUIEvent
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.battery.TwsBatteryQueryStrategy
import com.baidu.duer.superapp.device.bean.BatteryReminderInfo
import com.baidu.duer.superapp.device.bean.GiftInfoBean
import com.baidu.duer.superapp.device.event.BatteryReminderEvent
import com.baidu.duer.superapp.device.event.DeviceConfigurationEvent
import com.baidu.duer.superapp.device.oobe.TwsOobeManager
import com.baidu.duer.superapp.device.runtime.hardwareprofile.work.GetFirmwareLogWork
import com.baidu.duer.superapp.device.runtime.processor.dma.data.AudioDataDispatcher
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.NotificationUtils
import com.baidu.duer.superapp.service.dma.TwsProWearingModeChangeEvent
import dma.DmaCommandProcessor
import dma.TwsCmdProcessor
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router2
import router.UrlRouter

/**
 * dmaDevice may be null. In that case init installs no battery strategy, and the safe calls below
 * yield null instead of reaching a device.
 */
class TwsRuntimeDeviceImp(private val dmaDevice: DmaDevice?) : BaseRuntimeDevice(dmaDevice) {

    /**
     * NOTIFICATION_ID and BATTERY_REMINDER_CHANNEL are used only by the battery reminder
     * notification in onBatteryReminderEvent.
     */
    companion object {
        const val TAG = "TwsRuntimeDeviceImp"
        const val NOTIFICATION_ID = 310
        const val BATTERY_REMINDER_CHANNEL = "notification_battery_reminder"
    }

    /**
     * Holds the whole response body from the last successful gift request, even when no link is
     * opened for it.
     */
    var giftInfo: GiftInfoBean? = null
    /**
     * Keyed by casePercent / 5, so keys 0 to 20 cover 0 to 100 percent in steps of five.
     * onBatteryReminderEvent subtracts configPower from the looked-up value. Built on first
     * access.
     */
    private val boxRemainingPowerHp: HashMap<Int, Float> by lazy {
        hashMapOf(
            Pair(0, 0f),
            Pair(1, 18.66f),
            Pair(2, 39.66f),
            Pair(3, 58.32f),
            Pair(4, 79.32f),
            Pair(5, 97.98f),
            Pair(6, 116.65f),
            Pair(7, 137.65f),
            Pair(8, 156.317f),
            Pair(9, 177.31f),
            Pair(10, 195.98f),
            Pair(11, 214.65f),
            Pair(12, 235.65f),
            Pair(13, 254.32f),
            Pair(14, 275.32f),
            Pair(15, 293.98f),
            Pair(16, 312.65f),
            Pair(17, 333.66f),
            Pair(18, 352.33f),
            Pair(19, 373.33f),
            Pair(20, 392.0f)
        )
    }

    /**
     * Runs after the property initializers above it. Only a non-null device gets the TWS query
     * strategy on the repository that initializeDeviceConfig later starts and release stops.
     */
    init {
        dmaDevice?.let {
            getBatteryRepository().setQueryStrategy(TwsBatteryQueryStrategy(BaseApplication.appContext, dmaDevice))
        }
    }

    /**
     * Bound to the main looper, so the delayed OOBE navigation runs on the UI thread even though
     * scheduleOobeCheck is called from a background coroutine.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One request object is created and reused, so release cancels by the same id that
     * initializeDeviceConfig enqueued.
     */
    private val getFirmwareLogRequest by lazy { GetFirmwareLogWork.createRequest() }

    /**
     * Built on first use and given the same provider and settingManager instance as the rest of
     * this class, so command handling and settings share state.
     */
    private val twsCmdProcessorImp: DmaCommandProcessor by lazy {
        TwsCmdProcessor(
            this.getDmaDevice(),
            twsDeviceProviderImp,
            settingManager
        )
    }

    private val audioDataProcessorImp: AudioDataDispatcher by lazy { AudioDataDispatcher() }

    /**
     * After the base handling, a support value of 2 or more triggers the matching reads. For
     * example, ancModeSupport 1 skips the noise-reduction read, and hearingProtectionSupport 3
     * requests both the volume-limit and the time-remind numbers.
     */
    override fun applyProductInfo(productInfo: ProductResult.ProductInfo) {
        super.applyProductInfo(productInfo)
        Logger.d(
            TAG, "onProductInfoLoaded:: ancModeSupport = ${productInfo.ancModeSupport}"
                    + " hearingProtectionSupport = ${productInfo.hearingProtectionSupport}"
        )
        if (productInfo.ancModeSupport >= 2) {
            twsDeviceProviderImp.getNoiseReductionMode()
        }
        if (productInfo.hearingProtectionSupport >= 2) {
            twsDeviceProviderImp.getMaxVolumeLimitNumber()
            twsDeviceProviderImp.getMaxTimeRemindNumber()
        }
    }

    /**
     * Shared mutable settings, written by the EventBus handlers and cleared by release. The lazy
     * processor and provider capture the instance assigned when they are first built, so a later
     * reassignment would not reach them.
     */
    var settingManager: PlayerState = PlayerState()

    /**
     * Created on first access, which may come from applyProductInfo, a coroutine in
     * initializeDeviceConfig, or getProvider.
     */
    private val twsDeviceProviderImp: TwsDeviceProviderImp by lazy {
        TwsDeviceProviderImp(
            this.getDmaDevice(),
            settingManager,
            getBatteryRepository()
        )
    }

    /**
     * Two device types open the Pro OOBE route. Any other result of productIdToDeviceType,
     * including one for a missing productId, opens the standard route.
     */
    private fun launchOobe() {
        if (productIdToDeviceType(getDmaDevice()?.information?.productId) == "bluetooth_tws_2" ||
            productIdToDeviceType(getDmaDevice()?.information?.productId) == "bluetooth_tws_kylin"
        ) {
            Router2.getInstance().build("/device/TwsProOOBEActivity").navigate()
        } else {
            Router2.getInstance().build("/device/TwsOOBEActivity").navigate()
        }
    }

    /**
     * Returns early without a network connection or once the per-device shown flag is set.
     * Otherwise it posts a gift request whose callback may open the gift link. The flag key embeds
     * the uppercased classic MAC; a null MAC makes the template produce the text null, so such
     * devices share one key.
     */
    fun fetchGiftInfo() {
        if (!SystemUtils.isNetworkConnected(BaseApplication.appContext)) {
            return
        }
        val giftIsShow = PrefsUtils.getDefaultPref(
            BaseApplication.appContext,
            "${DeviceUtils2.getClassicBluetoothMac2()?.uppercase()}_key_tws_gift_is_show",
            false
        )
        if (giftIsShow) {
            Logger.d(TAG, "getGiftInfo::giftIsShow:: $giftIsShow")
            return
        }
        // Read before the request is sent, so the callback acts on the OOBE decision made at
        // request time rather than when the response arrives.
        val needShowOobe = TwsOobeManager.needShowOobe(getDmaDevice()?.information?.productId)
        val request =
            JsonRequest(GiftInfoBean::class.java, NetworkConstants.GIFT_INFO, object :
                ResponseCallback2<GiftInfoBean> {
                public override fun onSuccess(infoBean: Response2<GiftInfoBean>) {
                    // A missing body or data leaves giftInfo unchanged and opens nothing.
                    val data = infoBean.body?.data ?: return
                    giftInfo = infoBean.body
                    // 无需展示 OOBE 且有礼品链接时，打开链接并记录已展示
                    if (!needShowOobe && data.hasGift && data.linkUrl.isNotEmpty()) {
                        UrlRouter.getInstance().open(data.linkUrl)
                        // The flag is set only after a link was actually opened. When OOBE was
                        // needed or no gift exists, a later call requests again.
                        PrefsUtils.putDefaultPref(
                            BaseApplication.appContext,
                            "${DeviceUtils2.getClassicBluetoothMac2()?.uppercase()}_key_tws_gift_is_show",
                            true
                        )
                    }
                }

                // A failure is only logged; nothing retries the request.
                public override fun onFail(code: Int, e: Throwable?) {
                    Logger.e(TAG, "getGiftInfo::onFail::code $code")
                }
            })
        HttpClient.getInstance().execute(request)
    }

    /**
     * Checks whether OOBE is needed when called, then defers the navigation by 200 ms on the main
     * handler.
     */
    fun scheduleOobeCheck() {
        if (TwsOobeManager.needShowOobe(getDmaDevice()?.information?.productId)) {
            mHandler.postDelayed({
                launchOobe()
            }, 200)
        }
    }

    /**
     * Evaluated once through Log.isLoggable for the autoSign tag at VERBOSE, so changing that log
     * property later does not affect this instance.
     */
    private val signDetection by lazy {
        Log.isLoggable("autoSign", Log.VERBOSE)
    }

    override fun getDmaDevice(): DmaDevice? {
        return dmaDevice
    }

    override fun hasBatteryStructure(): Boolean {
        return true
    }

    /**
     * One GlobalScope coroutine performs the steps in sequence. A bluetooth_tws device gets every
     * optional read unconditionally, while other types first check the capability flags in
     * information.
     */
    override fun initializeDeviceConfig() {
        GlobalScope.launch {

            // 非 bluetooth_tws 设备仅在 batteryStructure 不为 0 时查询电量
            if (productIdToDeviceType(getDmaDevice()?.information?.productId) == "bluetooth_tws") {
                getBatteryRepository().startQuery()
            } else {
                // A null batteryStructure falls back to 1, so querying starts; only an explicit 0
                // skips it.
                if ((getDmaDevice()?.information?.batteryStructure ?: 1) != 0.toLong()) {
                    getBatteryRepository().startQuery()
                }
            }

            if (productIdToDeviceType(getDmaDevice()?.information?.productId) == "bluetooth_tws") {

                twsDeviceProviderImp.sendGetStateForLocalWakeup()
            } else {
                if (getDmaDevice()?.information?.supportLocalVoiceWake!!) {
                    twsDeviceProviderImp.sendGetStateForLocalWakeup()
                }
            }

            if (productIdToDeviceType(getDmaDevice()?.information?.productId) == "bluetooth_tws") {
                twsDeviceProviderImp.sendGetEarDetectionSwitch()
            } else if (getDmaDevice()?.information?.supportInEarDetection!!) {
                twsDeviceProviderImp.sendGetEarDetectionSwitch()
            }

            if (productIdToDeviceType(getDmaDevice()?.information?.productId) == "bluetooth_tws") {
                syncFindTwsSwitch()
            } else if (getDmaDevice()?.information?.supportFindEarphone!!) {
                syncFindTwsSwitch()
            }

            Logger.d(TAG, "signDetection:" + isSignDetectionEnabled())

            // Signal detection is switched on only when the autoSign log tag is loggable and the
            // app build is debuggable.
            if (isSignDetectionEnabled() && SystemUtils.isDebuggable()) {
                getDmaDevice()?.sendSignalDetection(true) {
                    Logger.d(TAG, "signDetectionSwitch is opened!")
                }
            }

            // The OOBE check is scheduled before the gift fetch. The gift callback makes its own
            // OOBE decision and does not wait for the OOBE screen.
            this@TwsRuntimeDeviceImp.scheduleOobeCheck()
            this@TwsRuntimeDeviceImp.fetchGiftInfo()

            // Wrapped in a catch so that a WorkManager failure, such as getInstance throwing when
            // WorkManager is not initialised, does not stop the steps that follow.
            try {
                WorkManager.getInstance(BaseApplication.appContext).enqueue(getFirmwareLogRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (getDmaDevice()?.information?.supportGameMode!!) {
                twsDeviceProviderImp.getGameModeState()
            }

            // All three capability checks read the same information snapshot captured here.
            getDmaDevice()?.information?.let {

                if (it.supportAnc) {
                    // Launches its own coroutine and does not wait for the left and right reads,
                    // so requestTwsAncSettings is issued right away.
                    sendQuickOperationState()
                    twsDeviceProviderImp.requestTwsAncSettings()
                }

                if (it.supportBatteryReminder) {
                    // Reports the per-device reminder preference, defaulting to true like the
                    // check in onBatteryReminderEvent.
                    StatisticsEvents.reportSettingSwitchStatus(
                        "BOXPOWERTIP", PrefsUtils.getDefaultPref(
                            BaseApplication.appContext,
                            "${getDmaDevice()?.information?.classicBluetoothMac?.uppercase()}_key_enable_battery_reminder",
                            true
                        )
                    )
                }

                if (it.supportDualConnect) {
                    twsDeviceProviderImp.getDualConnectionSwitchFromPeripheral()
                }
            }

        }
    }

    /**
     * Maps the three selection flags to a statistics key. Each combination of two or three
     * selected flags has a key; for example, close unselected with open and transparent selected
     * gives NOISE_TRANSPARENT. A single selection or none gives an empty string.
     */
    fun buildNoiseModeKey(model: HoldDownQuickOperationModel): String {
        return when {
            model.noiseReductionCloseSelected && model.noiseReductionOpenSelected && model.noiseTransOpenSelected -> "ALL"
            !model.noiseReductionCloseSelected && model.noiseReductionOpenSelected && model.noiseTransOpenSelected -> "NOISE_TRANSPARENT"
            model.noiseReductionCloseSelected && !model.noiseReductionOpenSelected && model.noiseTransOpenSelected -> "TRANSPARENT_CLOSE"
            model.noiseReductionCloseSelected && model.noiseReductionOpenSelected && !model.noiseTransOpenSelected -> "NOISE_CLOSE"
            else -> ""
        }
    }

    /**
     * Awaits the left hold setting, then the right one, in one coroutine. A side whose read
     * returns null is not reported. A side reports ASSISTANT with an empty mode unless its model
     * is noise control.
     */
    fun sendQuickOperationState() {
        GlobalScope.launch {    // 长按左耳状态
            var leftSelectState: HoldDownQuickOperationModel? = null
            getDmaDevice()?.dataGateway?.awaitIntegerState<GetStatePayload>(
                FeatureIntegerType.TWS_HOLD_LEFT
            )?.let {
                leftSelectState = HoldDownQuickOperationModel.fromSetting(it.state.integer)
            }
            leftSelectState?.let {
                var leftOperate = "ASSISTANT"
                var noiseMode = ""
                if (it.isNoiseControl) {
                    leftOperate = "NOISE"
                    noiseMode = buildNoiseModeKey(it)
                }
                StatisticsReporter.reportSettingOperationStatus(
                    "LEFT",
                    leftOperate, noiseMode
                )
            }

            // 长按右耳状态
            var rightSelectState: HoldDownQuickOperationModel? = null
            getDmaDevice()?.dataGateway?.awaitIntegerState<GetStatePayload>(
                FeatureIntegerType.TWS_HOLD_RIGHT
            )?.let {
                rightSelectState = HoldDownQuickOperationModel.fromSetting(it.state.integer)
            }
            rightSelectState?.let {
                var rightOperate = "ASSISTANT"
                var noiseMode = ""
                if (it.isNoiseControl) {
                    rightOperate = "NOISE"
                    noiseMode = buildNoiseModeKey(it)
                }
                StatisticsReporter.reportSettingOperationStatus(
                    "RIGHT",
                    rightOperate, noiseMode
                )
            }
        }
    }

    /**
     * Reports the stored find-earphone switch with a default of false. Its key uses btMac as is,
     * not uppercased like the other preference keys in this class.
     */
    fun syncFindTwsSwitch() {
        StatisticsEvents.reportSettingSwitchStatus(
            "TWSFINDSWITCH",
            PrefsUtils.getDefaultPref(
                BaseApplication.appContext,
                "${getDmaDevice()?.btMac}_key_enable_find_tws",
                false
            )
        )
    }

    /**
     * Stops when the user disabled reminders for this device. It then parses the event JSON,
     * clamps the case percent, and notifies only when the case charge does not exceed what the
     * earbuds need. Any parse or lookup exception is caught below and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBatteryReminderEvent(event: BatteryReminderEvent) {
        Logger.d(TAG, "onBatteryReminderEvent")

        val allowBatteryReminder = PrefsUtils.getDefaultPref(
            BaseApplication.appContext,
            "${getDmaDevice()?.information?.classicBluetoothMac?.uppercase()}_key_enable_battery_reminder",
            true
        )
        if (!allowBatteryReminder) {
            Logger.d(TAG, "onBatteryReminderEvent:: disallow battery reminder")
            return
        }
        try {
            val reminderInfo = JSON.parseObject(event.info, BatteryReminderInfo::class.java)
            // 盒子电量百分比
            if (reminderInfo.casePercent > 100) {
                // Clamping keeps casePercent / 5 within 0 to 20, so the table lookup below always
                // finds a key and its non-null assertion holds.
                reminderInfo.casePercent = 100
            } else if (reminderInfo.casePercent < 0) {
                reminderInfo.casePercent = 0
            }
            // 耳机充满所需电量
            val configPower = 80 -
                    ((reminderInfo.leftPercent * 40f / 100f) +
                            (reminderInfo.rightPercent * 40f / 100f))
            // 当前电量
            val currentPower = boxRemainingPowerHp[reminderInfo.casePercent / 5]!!
            // 电量足够
            if ((currentPower - configPower) > 0) {
                // Example: left 50 and right 30 give configPower 80 − (20 + 12) = 48. casePercent
                // 47 looks up key 9, which is 177.31, and 177.31 − 48 > 0 returns here.
                // casePercent 3 looks up key 0, which is 0, and falls through to the reminder.
                Logger.d(TAG, "onBatteryReminderEvent:: power enough")
                return
            }

            // A system notification is shown only while the app is in the background. In the
            // foreground only the UI event below is posted.
            if (!ActivityLifecycleManager.getInstance().isAppForeground()) {
                Logger.d(TAG, "onBatteryReminderEvent:: show notification")
                NotificationUtils.show(
                    NOTIFICATION_ID,
                    NotificationUtils.NotificationConfig(
                        BATTERY_REMINDER_CHANNEL,
                        BaseApplication.appContext.getString(R.string.device_setting_battery_reminder_title),
                        NotificationManager.IMPORTANCE_HIGH
                    ),
                    {
                        // An explicit component intent reopens the main activity and tags the
                        // start source so it can tell this launch came from the reminder.
                        val intent = Intent()
                        intent.setClassName(
                            BaseApplication.appContext.packageName,
                            "com.baidu.duer.superapp.MainActivity"
                        )
                        intent.putExtra(
                            "start_source",
                            "notification_battery_reminder"
                        )
                        // Request code 0 with FLAG_UPDATE_CURRENT means repeated reminders reuse
                        // one PendingIntent and replace its extras.
                        val pendingIntent = PendingIntent.getActivity(
                            BaseApplication.appContext,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        // setTimeoutAfter removes the notification after 5000 ms, and
                        // setAutoCancel dismisses it when tapped.
                        it.setSmallIcon(com.baidu.duer.superapp.core.R.mipmap.ic_launcher)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentTitle(
                                BaseApplication.appContext.getString(
                                    R.string.device_tws_battery_reminder_content
                                )
                            )
                            .setContentIntent(pendingIntent)
                            .setTimeoutAfter(5000L)
                            .setAutoCancel(true)
                    }
                )
                StatisticsEvents.reportBoxPowerTipNotification()
            }
            // Posted in both the foreground and the background case whenever the charge is judged
            // insufficient.
            EventBus.getDefault().post(BatteryReminderUpdateUIEvent(true))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A sticky subscription, so a configuration posted before this object registered is still
     * delivered. Fields are copied only when the current device is the app's model DmaDevice, not
     * the protocol DmaDevice used elsewhere in this class.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDmaConfigurationEvent(event: DeviceConfigurationEvent) {
        event.deviceConfiguration?.let { deviceConfiguration ->
            (DeviceConnectionManager.getInstance().getCurrentDevice() as? com.baidu.duer.superapp.device.model.DmaDevice)?.let { device ->
                device.isSupportMute = deviceConfiguration.supportMute
                device.healthReminder = deviceConfiguration.healthReminder
                // A value of 0 is not reported. Any other value is reported as on only when it
                // equals 1, so for example 2 reports off.
                if (deviceConfiguration.healthReminder != 0) {
                    StatisticsEvents.reportSettingSwitchStatus(
                        "HEALTHREMINDER",
                        deviceConfiguration.healthReminder == 1
                    )
                }
                device.isSupportSoundEffects = deviceConfiguration.supportSoundEffects
                device.isSupportWindNoiseDetaction = deviceConfiguration.supportWindNoiseDetection
                device.replaceLocalSpeech = deviceConfiguration.replaceLocalSpeechCount
                device.isSupportHearingHealth = deviceConfiguration.supportEarHealthData
                device.isSupportHighQuality = deviceConfiguration.supportHighQuality

                if (deviceConfiguration.supportWindNoiseDetection) {
                    // Each boolean read runs in its own main-dispatcher coroutine, so the three
                    // reads may finish in any order. Each writes a different settingManager field.
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = getDmaDevice()?.dataGateway?.awaitBooleanState<GetStatePayload>(
                            FeatureBooleanType.WIND_NOISE_DETECTION
                        )
                        result?.state?.let {
                            settingManager.isLocked = it.boolean
                            StatisticsEvents.reportSettingSwitchStatus(
                                "WINDNOISEDETECTION",
                                it.boolean
                            )
                        }
                    }
                }

                device.isSupportHearingProtection = deviceConfiguration.supportHearingProtection
                // Reads the flag assigned just above, so it follows
                // deviceConfiguration.supportHearingProtection.
                if (device.isSupportHearingProtection) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = getDmaDevice()?.dataGateway?.awaitBooleanState<GetStatePayload>(
                            FeatureBooleanType.HEARING_PROTECTION
                        )
                        result?.state?.let {
                            settingManager.isHidden = it.boolean
                            StatisticsEvents.reportSettingSwitchStatus(
                                "HEARINGPROTECTION",
                                settingManager.isHidden
                            )
                        }
                    }
                }

                if (deviceConfiguration.supportEarHealthData) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = getDmaDevice()?.dataGateway?.awaitBooleanState<GetStatePayload>(
                            FeatureBooleanType.EAR_HEALTH_DATA_ENABLE
                        )
                        result?.state?.let {
                            settingManager.isRotated = it.boolean
                            // The health reminder service is started only for an enabled result; a
                            // disabled result does not stop it here.
                            if (it.boolean) {
                                Skeleton.getInstance().generateServiceInstance(
                                    HealthDataService::class.java
                                )?.startReminder()
                            }
                            StatisticsEvents.reportSettingSwitchStatus(
                                "HEARINGHEALTH",
                                it.boolean
                            )
                        }
                    }
                }

                // Called directly on the main thread, since this handler is delivered on MAIN.
                if (device.isSupportHighQuality) {
                    twsDeviceProviderImp.getHighQualityStateSync()
                }
            }
        }
    }

    /**
     * A right-ear change updates isLooping and a left-ear change updates isSeeking. Other message
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProWearingModeChangeEventReceived(event: TwsProWearingModeChangeEvent) {
        Logger.d(
            TAG,
            "onTwsProWearingModeChangeEventReceived:: ${event.type}  ${event.isInEar}"
        )
        when (event.type) {
            TwsProWearingModeChangeEvent.MsgType.STATE_RIGHT -> {
                settingManager.isLooping = event.isInEar
            }
            TwsProWearingModeChangeEvent.MsgType.STATE_LEFT -> {
                settingManager.isSeeking = event.isInEar
            }
            else -> {
            }
        }
    }

    /**
     * Not sticky, so only CallStatus events posted after registration reach
     * settingManager.selectedIndex.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onAncSettingReceived(event: CallStatus) {
        settingManager.selectedIndex = event.type
    }

    /**
     * Runs the base release first, then stops battery querying, resets the shared settings and
     * cancels the firmware-log work by the id used when it was enqueued.
     */
    override fun release() {
        super.release()
        getBatteryRepository().stopQuery()
        settingManager.reset()
        try {
            WorkManager.getInstance(BaseApplication.appContext).cancelWorkById(getFirmwareLogRequest.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun shouldSkipAudioFormat() = true

    /**
     * Returns the same lazily built processor on every call.
     */
    @Synchronized
    override fun getAudioSession(): DmaCommandProcessor {
        return twsCmdProcessorImp
    }

    @Synchronized
    override fun getAudioProcessor(): DmaAudioDataProcessorImp {
        return audioDataProcessorImp
    }

    @Synchronized
    override fun getProvider(): DeviceProvider {
        return twsDeviceProviderImp
    }

    /**
     * Returns the value cached on first access, so the result does not change for this instance.
     */
    fun isSignDetectionEnabled(): Boolean {
        return signDetection
    }
}
