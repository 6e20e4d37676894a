/*
 * A foreground service that connects to the selected DMA device and then decides what follows. An
 * earphone has its CONTINUE_ASR state queried, and the result either resumes speech recognition
 * after a prompt or opens a battery window. A device with a matching product id opens a battery
 * window, and a bumblebee device opens SplashActivity. Connection results and ASR starts arrive
 * through EventBus subscribers, and asrRunning and interruptType carry an ASR start from
 * onAsrStartEvent to continueAsr. onCreate must run before onStartCommand because the notification
 * fields are lateinit, and releaseService ends most paths.
 */
package com.baidu.duer.superapp.splash

import org.greenrobot.eventbus.EventBus
import request.EventRequest
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.device.dma.isBumblebeeDevice
import app.device.dma.isCurrentDeviceEarphone
import app.device.dma.isSpecialProductId
import app.statistics2.StatisticsEvents
import app.util5.SystemUtils
import audio.prompt.PromptPlayer
import component.AppComponentHolder
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.superapp.SuperApp
import com.baidu.duer.superapp.audio.notification.AudioNotificationService
import com.baidu.duer.superapp.audio.notification.DeviceAudioNotification
import com.baidu.duer.superapp.audio.notification.NotificationHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.voicecmd.window.SoundBoxBatteryWindow
import com.baidu.duer.superapp.device.voicecmd.window.TwsBatteryWithoutBoxWindow
import com.baidu.duer.superapp.device.voicecmd.window.VoiceCmdBatteryWindow
import event.AsrStartEvent
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent

class DmaConnectionService : Service() {

    companion object DmaConnectionStarter {
        const val TAG = "DmaConnectionService"

        /**
         * From Android O the service is started with startForegroundService, which obliges
         * onStartCommand to call startForeground soon after. The Intent targets the application
         * context, while the given context only issues the start.
         */
        fun start(context: Context) {
            val startService = Intent(BaseApplication.getAppContext(), DmaConnectionService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startService)
            } else {
                context.startService(startService)
            }
        }
    }


    /**
     * Set in onCreate and used by onStartCommand, so it must not be read before onCreate runs.
     */
    private lateinit var mNotificationManager: NotificationManager

    private lateinit var mDeviceNotification: DeviceAudioNotification

    /**
     * Called only on Oreo or later from onCreate. The channel is low importance, public on the
     * lock screen, silent and without vibration, and its id comes from NotificationHelper.
     */
    @TargetApi(26)
    private fun createNotificationChannel(): NotificationChannel {
        // 通知渠道的id
        val channelID = NotificationHelper.getChannelId(this)
        // 用户可以看到的通知渠道的名字.
        val name = "HomeVoice"
        // 配置通知渠道的属性
        val mChannel = NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_LOW)
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // 设置通知出现时声音，默认通知是有声音的
        mChannel.setSound(null, null)
        mChannel.enableVibration(false)
        // An empty pattern, together with enableVibration(false), keeps the channel from
        // vibrating.
        mChannel.setVibrationPattern(LongArray(0))

        return mChannel
    }

    /**
     * Runs the delayed device retry and the delayed continueAsr on the main thread. onDestroy
     * clears it so neither runs after the service is gone.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Asks the service to stop, then disconnects the DMA link only when a selected DMA device
     * exists. Any exception from either step is logged and not rethrown.
     */
    private fun releaseService() {
        Logger2.tag(TAG).i("${TAG}# release")
        try {
            stopSelf()
            DeviceUtils2.getSelectedDmaDevice()?.let {
                DeviceManager.getInstance().disconnectDma2()
            }
        } catch (cause: Throwable) {
            Logger2.tag(TAG).e("release error :: ${cause.message}")
        }
    }

    private fun startBatteryWindow() {
        // The window is not shown while the keyguard is locked. This return does not release the
        // service.
        val isKeyguardLocked = SystemUtils.isKeyguardLocked2(this)
        if (isKeyguardLocked) {
            Logger2.tag(TAG).i(" startBatteryWindow:: current state is screenLocked, return out")
            return
        }

        Logger2.tag(TAG).i("${TAG}# startBatteryWindow")
        var qualifiedName: String? = null

        // Stays null when there is no runtime device or provider, and in that case the window is
        // still shown.
        var btVoiceCmdState: VoiceCommandState? = null
        DeviceManager.getInstance().runtimeDevice?.let { deviceRuntime ->
            deviceRuntime.getProvider()?.let { provider ->
                btVoiceCmdState = provider.getVoiceCommandState()
            }
        }

        if (btVoiceCmdState === VoiceCommandState.SWITCH_OFF) {
            Logger2.tag(TAG).i("startBatteryWindow:: return because btVoiceCmdState = SWITCH_OFF")
            return
        }

        val intent = Intent()
        val batteryStructure = DeviceUtils2.getSelectedDmaDevice().batteryStructure
        // The device's battery structure picks the window. For example, 2 gives
        // TwsBatteryWithoutBoxWindow, 4 gives SoundBoxBatteryWindow, and 3 or any other value
        // gives VoiceCmdBatteryWindow.
        qualifiedName = when (batteryStructure) {
            2L -> TwsBatteryWithoutBoxWindow::class.qualifiedName
            3L -> VoiceCmdBatteryWindow::class.qualifiedName
            4L -> SoundBoxBatteryWindow::class.qualifiedName
            else -> VoiceCmdBatteryWindow::class.qualifiedName
        }
        // Kotlin types qualifiedName as nullable. A null name ends here without launching anything
        // or releasing the service.
        if (qualifiedName == null) {
            return
        }
        Logger2.tag(TAG).i("${TAG}# startBatteryWindow:: qualifiedName=${qualifiedName}")
        intent.setComponent(
            ComponentName(
                BaseApplication.getApplicationId(),
                qualifiedName
            )
        )
        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The window receives the application id and SplashActivity's class name as extras.
        intent.putExtra("ApplicationId", BaseApplication.getApplicationId())
        intent.putExtra(
            "SplashActivityClassName",
            SplashActivity::class.qualifiedName
        )
        startActivity(intent)

        // Only this launching path releases the service. The returns above leave it running.
        releaseService()
    }


    private fun startSplashActivity() {
        Logger2.tag(TAG).i("${TAG}# startSplashActivity")
        val intent = Intent()
        // Targets SplashActivity inside this application and then releases the service, as the
        // battery window path does.
        intent.setComponent(ComponentName(BaseApplication.getApplicationId(), SplashActivity::class.java.name))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(intent)

        releaseService()
    }

    /**
     * onAsrStartEvent sets it to true, and continueAsr reads and clears it with getAndSet. An ASR
     * start during the 3000 ms wait therefore cancels the continued ASR.
     */
    private val asrRunning: AtomicBoolean = AtomicBoolean(false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAsrStartEvent(event: AsrStartEvent) {
        // The sticky event is removed so it is handled once. Its initiator type is kept in
        // interruptType for the interruption report in continueAsr.
        EventBus.getDefault().removeStickyEvent(event)
        Logger2.tag(TAG).i("onAsrStartEvent# ${event}, mIsAsring: ${asrRunning.get()}")

        asrRunning.compareAndSet(false, true)
        interruptType = event.initiatorType
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        val connType = event.connectionState
        Logger2.tag(TAG).i("${TAG}:onBTDeviceStateEvent: connState= ${connType}")

        // CONNECTED runs the post-connection handling and clears the sticky event. FROZEN and
        // DESTROYED release the service, and every other state is ignored.
        when (connType) {
            ConnectionState.CONNECTED -> {
                handleVoiceCmdAfterConnected()
                EventBus.getDefault().removeStickyEvent(event)
            }

            ConnectionState.FROZEN, ConnectionState.DESTROYED -> {
                releaseService()
            }

            else -> {}
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.tag(TAG).i("${TAG}:onCreate")

        // Registering here, with the matching unregister in onDestroy, limits event delivery to
        // the lifetime of the service.
        EventBus.getDefault().register(this)

        // Id 1 matches the notification id passed to startForeground and notify in onStartCommand.
        mDeviceNotification = DeviceAudioNotification(this, 1)
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (AudioNotificationService.isOreoOrLater()) {
            mNotificationManager.createNotificationChannel(createNotificationChannel())
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger2.tag(TAG).i("${TAG}:onDestroy")

        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val selectedDevice: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
        Logger2.tag(TAG).i("${TAG}:onStartCommand, selectDevice: $selectedDevice")
        // The notification is built from the selected device, which may be null.
        val notification = mDeviceNotification.createNotification(selectedDevice)
        Logger2.tag(TAG).i("${TAG}:onStartCommand, notifycation ready!")
        // Called on every start command so the foreground requirement of startForegroundService is
        // met.
        startForeground(1, notification)
        mNotificationManager.notify(1, notification)

        val dmaConnected = DeviceUtils2.isSelectedDmaConnected()
        // If DMA is not connected, a connection attempt starts and the rest waits for a CONNECTED
        // BtDeviceStateEvent. If it is already connected, handling runs at once.
        if (!dmaConnected) {
            DeviceManager.getInstance().checkAndConnect(false)
        } else {
            Logger2.tag(TAG).i(" voice_cmd warning: dma is connected ,mybe caursed by a2dp connected")
            handleVoiceCmdAfterConnected()
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * The single delayed retry from handleVoiceCmdAfterConnected. A still-missing runtime device
     * releases the service; otherwise the CONTINUE_ASR query is sent.
     */
    private fun retryBindDevice() {
        val valDeviceRuntime: BaseRuntimeDevice? = DeviceManager.getInstance().runtimeDevice
        if (valDeviceRuntime == null) {
            releaseService()
            return
        }
        this.queryContinueAsrState(valDeviceRuntime)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The service is only started, never bound, so onBind throws.
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    /**
     * Supported means a selected DMA device exists and isSpecialProductId accepts its product id.
     */
    private fun isCurrentDeviceSupported(): Boolean {
        val device: BaseDevice? = DeviceUtils2.getSelectedDmaDevice()
        if (device == null) {
            return false
        }

        val isSpecialProductId: Boolean = isSpecialProductId(device.getProductId())
        return isSpecialProductId
    }

    private fun handleVoiceCmdAfterConnected() {

        // The earphone check comes first, so an earphone never reaches the product-id or bumblebee
        // branches below.
        if (isCurrentDeviceEarphone()) {
            val valDeviceRuntime: BaseRuntimeDevice? = DeviceManager.getInstance().runtimeDevice
            if (valDeviceRuntime == null) {
                Logger2.tag(TAG).w("Firt check : twsDeviceProxy is NULL, wait 100ms")
                // The runtime device may not exist right after CONNECTED, so it is retried once
                // after 100 ms. If it is still null, the service is released. If it has no DMA
                // device or gateway, no query is sent.
                mainHandler.postDelayed(
                    {
                        retryBindDevice()
                    },
                    100
                )
            } else {
                queryContinueAsrState(valDeviceRuntime)
            }

            return
        }

        // A device that is neither supported nor bumblebee is logged as a bad case and the service
        // is released.
        if (isCurrentDeviceSupported()) {
            startBatteryWindow()
        } else if (isBumblebeeDevice()) {
            startSplashActivity()
        } else {
            val selectedDevice: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
            Logger2.tag(TAG).e("handleVoiceCmdAfterConnected occured bad case , selectedDevice=$selectedDevice")
            releaseService()
        }
    }

    /**
     * If the runtime device, its DMA device or its data gateway is null, the method returns
     * silently and leaves the service running. Otherwise the CONTINUE_ASR state is requested and
     * the reply goes to handleContinueAsrState.
     */
    private fun queryContinueAsrState(valDeviceRuntime: BaseRuntimeDevice?) {
        if (valDeviceRuntime != null) {
            val dmaDevice = valDeviceRuntime.getDmaDevice()
            if (dmaDevice != null) {
                val dataGateway = dmaDevice.dataGateway
                if (dataGateway != null) {
                    dataGateway.getState(
                        FeatureBooleanType.CONTINUE_ASR
                    ) { basePayload -> handleContinueAsrState(basePayload) }
                }
            }
        }
    }

    private fun handleContinueAsrState(basePayload: BasePayload) {
        // The cast expects the reply to the CONTINUE_ASR request to be a GetStatePayload.
        val state: GetStatePayload = basePayload as GetStatePayload

        val continueAsrOpen = state.state.`getBoolean`()
        Logger2.tag(TAG).i("continue_asr : getState :${continueAsrOpen}, type=${state.state.`getExt`()}")

        // A true state resumes ASR using the state's ext string as the type. A false state shows
        // the battery window instead.
        if (continueAsrOpen) {
            val type = state.state.`getExt`()
            startContinueAsr(type)
        } else {
            startBatteryWindow()
        }
    }

    /**
     * The initiator type is built from voicecmdType. An empty string gives "TAP", and "X" would
     * give "TYPE_VOICE_COMMAND_ASR_X". The speaker stops first and continueAsr runs 3000 ms later.
     */
    fun startContinueAsr(voicecmdType: String) {
        var type = "TAP"
        if (voicecmdType.length > 0) {
            type = "TYPE_VOICE_COMMAND_ASR_${voicecmdType}"
        }

        StatisticsEvents.reportContinueAsrByVoiceCommand()

        val appComponent = AppComponentHolder.getInstance()
        appComponent.getComponent().stopSpeaker2()
        mainHandler.postDelayed(Runnable { continueAsr(type) },
            3000L
        )
    }

    private fun continueAsr(initiatorType: String) {
        // The service is released first, so both outcomes below end it.
        releaseService()

        // Reading and clearing the flag in one step means an ASR start seen during the delay is
        // consumed once. The interruption is then reported with its initiator type.
        val withoutEarcon = asrRunning.getAndSet(false)
        if (withoutEarcon) {
            Logger2.tag(TAG).i("continue_asr : receive start speech, interrput continueAsr, interruptType=${interruptType}")
            StatisticsEvents.reportInterruptContinueAsr(interruptType)
            interruptType = ""
            return
        }


        // The voice request with scene SCENE_VOICE_COMMAND starts only when the prompt completes.
        // A playback error is just logged.
        PromptPlayer.getInstance().playContinueAsr(
            this@DmaConnectionService,
            object : PromptPlayer.PlaybackListener {
                override fun onCompletion() {
                    Logger2.tag(TAG).i("continue_asr : playContinueAsrWarning onCompletion. ")

                    val request: EventRequest =
                        EventRequest.Builder().scene("SCENE_VOICE_COMMAND")
                            .initiatorType(initiatorType).build()
                    val appComponent = AppComponentHolder.getInstance()
                    appComponent.getComponent()
                        .beginVoiceRequest2(request)
                }

                override fun onError() {
                    Logger2.tag(TAG).e("continue_asr : playContinueAsrWarning onError. ")
                }
            }
        )
    }

    /**
     * Set by onAsrStartEvent and reset to empty after continueAsr reports an interruption.
     */
    var interruptType = ""
}
