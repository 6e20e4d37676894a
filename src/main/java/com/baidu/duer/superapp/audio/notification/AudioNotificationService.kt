/*
 * Keeps one status-bar notification for the audio player or the selected Bluetooth device up to
 * date while this service runs. On Android 8 and later, startNotificationService starts it as a
 * foreground service, and onStartCommand must then call startForeground through
 * startForegroundNotification. That call sets foregroundState, and stopNotificationService checks
 * it before stopping. Three LiveData observers, a device-connection listener and an EventBus
 * subscription all funnel into the same builders and postNotification. Intents that carry an
 * action type are routed to handleNotificationAction instead. Teardown runs through
 * unregisterObservers, from onDestroy or from dismissNotification.
 */
package com.baidu.duer.superapp.audio.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.audio5.AudioManager2
import battery.BatteryRepository
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.device.event.CheckableEvent
import com.baidu.duer.superapp.trans.DeviceTransManager
import monitor.MappableValue
import logging.Logger2
import notificationaction.NotificationAction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.data.MediaInfo2
import router.Router2
import app.statistics.PlayerStatistics
import app.util5.SystemUtils
import java.util.concurrent.atomic.AtomicBoolean

class AudioNotificationService : Service() {
    /**
     * Static state shared by callers of start/stop and the running instance, so a stop can see
     * whether the foreground handshake finished.
     */
    companion object ServiceController {
        const val TAG = "AudioNotificationService"
        /**
         * False from the moment a foreground start is requested until startForegroundNotification
         * has called startForeground, then true until a stop consumes it.
         */
        var foregroundState = AtomicBoolean(false)
        /**
         * Elapsed-realtime stamp of the last foreground start request; used only to log how long
         * startForeground took to arrive.
         */
        var startTime: Long = 0

        /**
         * 初始化通知，开启服务。
         * @param context Context
         */
        fun startNotificationService(context: Context) {
            val service =
                Intent(BaseApplication.getAppContext(), AudioNotificationService::class.java)
            if (isOreoOrLater()) {
                // Reset before starting, so a stop issued before startForeground has run is
                // refused rather than stopping a service that still owes its foreground call.
                foregroundState.set(false)
                startTime = SystemClock.elapsedRealtime()
                // A service started this way must reach startForeground soon; onStartCommand does
                // this unless the intent carries an action type.
                context.startForegroundService(service)
            } else {
                context.startService(service)
            }
        }

        /**
         * 关闭服务,取消通知。
         * @param context Context
         */
        fun stopNotificationService(context: Context) {
            if (isOreoOrLater()) {
                //此处必须是之前通过foreground方式启动当前Service后才能进行stop操作
                if (foregroundState.compareAndSet(
                        true,
                        false
                    )
                ) {
                    context.stopService(
                        Intent(
                            BaseApplication.getAppContext(),
                            AudioNotificationService::class.java
                        )
                    )
                    Logger2.tag(TAG).info("stopNotificationService SUCCESS")
                } else {
                    Logger2.tag(TAG).info(
                        "stopNotificationService failed:: reason: " + "the service has not yet been setForeground"
                    )
                }
            } else {
                // Below Android 8 there is no foreground handshake, so the stop is unconditional.
                context.stopService(
                    Intent(
                        BaseApplication.getAppContext(),
                        AudioNotificationService::class.java
                    )
                )
            }
        }

        /**
         * 是否为 android sdk 8.0 及以上设备
         * @return
         */
        fun isOreoOrLater() : Boolean {
            // True for API level 26 and above.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }

    }
    /**
     * Set to the application context in initNotificationManager; like the other lateinit fields it
     * is unusable before onCreate.
     */
    lateinit var context: Context
    lateinit var renderPlayerInfoObserver: Observer<AudioInfo>
    lateinit var playerCallbackObserver: Observer<MediaInfo2>
    lateinit var batteryObserver : Observer<MappableValue>
    lateinit var audioNotification: AudioNotification


    lateinit var deviceNotification : DeviceAudioNotification

    lateinit var notificationManager: NotificationManager
    /**
     * In the code shown this is only ever set to false, in unregisterObservers.
     */
    var isRunning = false
    /**
     * Written only by player callback types 1 and 2, and then true only when the current audio is
     * not Swan.
     */
    var isPlaying = false
    /**
     * Most recent battery value, stored only while a Bluetooth device is selected, and handed to
     * whichever builder is used next.
     */
    var batteryInfo: MappableValue? = null


    /**
     * Each bind gets a new LocalBinder, through which in-process clients reach this instance
     * directly.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder()
    }

    //定义内部类LocalBinder
    inner class LocalBinder : Binder() {
        //返回本地服务
        val service: AudioNotificationService
            get() = this@AudioNotificationService
    }



    /**
     * Redraws only for devices of type "bluetooth" whose state is non-zero; a disconnect leaves
     * the current notification untouched.
     */
    val deviceConnectionListener: DeviceListener = object  : DefaultDeviceListener() {
        override fun onConnectionStateChanged(device: BaseDevice) {
            if (device.containsType("bluetooth")) {
                if (device.connectionState != 0) {//0 表示设备断开连接了
                    showDeviceNotification(device)
                }
            }
        }
    }



    /**
     * Swan audio gets the device notification for the selected device; any other audio gets an
     * audio notification built from the new info. Battery data is attached first, and the result
     * is posted under the fixed id 1.
     */
    fun onRenderPlayerInfoChanged(it: AudioInfo?) {
        if (it != null) {
            val isSwanAudio = isSwanAudio()
            AudioLog.debug(
                TAG, "mRenderPlayerInfoObserver::" + it.payload.content.title
                        + "::" + SystemClock.elapsedRealtime()
                        + "::" + isSwanAudio
            )
            if (isSwanAudio) {
                deviceNotification.setBatteryStructure(batteryInfo)
                val notification = deviceNotification.createNotification(DeviceConnectionManager.getInstance().selectedDevice)
                postNotification(1, notification)
            } else {
                audioNotification.setBatteryStructure(batteryInfo)
                val summaryNotification =
                    audioNotification.createNotification(it)
                postNotification(1, summaryNotification)
            }
        }
    }

    /**
     * Types 1 and 2 also update isPlaying before refreshing; types 3–6, 9 and 10 only refresh;
     * every other type, and null, is ignored.
     */
    fun onPlayerCallbackChanged(it: MediaInfo2?) {
        if (it != null) {
            when (it.type) {
                1, 2 -> {
                    isPlaying = !isSwanAudio()
                    AudioLog.debug(
                        TAG, "mPlayerCallbackObserver::" + it.type + ":: "
                                        + AudioManager2.getInstance().getCurrentAudioInfo()?.token
                    )
                    refreshNotification()
                }
                3, 4, 5, 6, 9, 10 ->
                {
                    AudioLog.debug(
                        TAG, "mPlayerCallbackObserver::" + it.type + "::"
                                        + AudioManager2.getInstance().getCurrentAudioInfo()?.token
                    )
                    refreshNotification()
                }
            }
        }
    }

    /**
     * Battery updates are dropped unless the selected device is Bluetooth; otherwise the value is
     * kept and the device path redraws.
     */
    fun onBatteryChanged(it: MappableValue?) {
        val device: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
        if(device != null && device.containsType("bluetooth")) {
            batteryInfo = it
            showDeviceNotification(device)
        }
    }

    /**
     * The audio notification wins only when current audio exists, isPlaying is true and the audio
     * is not Swan. For example, Swan audio that is playing still shows the device notification.
     */
    fun showDeviceNotification(device: BaseDevice) {
        val audioInfo: AudioInfo? = AudioManager2.getInstance().getCurrentAudioInfo()
        if (audioInfo != null && isPlaying && !isSwanAudio()) {
            audioNotification.setBatteryStructure(batteryInfo)
            postNotification(
                1, audioNotification.createNotification(audioInfo)
            )
        } else {
            deviceNotification.setBatteryStructure(batteryInfo)
            postNotification(1, deviceNotification.createNotification(device))
        }
    }


    /**
     * For non-Swan audio nothing is posted when there is no current audio; for Swan audio it
     * redraws only if a Bluetooth device is selected.
     */
    fun refreshNotification() {
        if (!isSwanAudio()) {
            val audioInfo: AudioInfo? =
                AudioManager2.getInstance().getCurrentAudioInfo()
            if (null != audioInfo) {
                val notification =
                    audioNotification.createNotification(audioInfo)
                postNotification(
                    audioNotification.getNotificationId(),
                    notification
                )
            }

        } else {
            val device: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
            if (device != null && device.containsType("bluetooth")) {
                showDeviceNotification(device)
            }
        }
    }

    /**
     * Always yields a notification, since startForeground needs one. Only a non-null, playing,
     * non-Swan audio gets the audio layout; every other case falls back to the device layout for
     * the selected device.
     */
    fun buildSummaryNotification(audioInfo: AudioInfo?): Notification {
        if (audioInfo != null) {
            AudioLog.debug("$TAG", "buildSummaryNotification#$isPlaying:${isSwanAudio()}")
            if (isPlaying) {
                if (isSwanAudio()) {
                    return deviceNotification.createNotification(
                            DeviceConnectionManager.getInstance().selectedDevice
                    )
                }
                return audioNotification.createNotification(audioInfo)
            }
        }
        return deviceNotification.createNotification(
                DeviceConnectionManager.getInstance().selectedDevice
        )
    }

    /**
     * type 1=下一首 NEXT
     *      2=上一首 PREV
     * @param type Int
     * @return AudioControlEvent
     */
    fun toControlEvent(type: Int): AudioControlEvent = when (type) {
        // Only types 1 and 2 map to events; any other type throws, and handleNotificationAction
        // calls this only for 1 and 2.
        1 -> AudioControlEvent(AudioControlEvent.EventType.AVRCP_NEXT)
        2 -> AudioControlEvent(AudioControlEvent.EventType.AVRCP_PREVIOUS)
        else -> throw java.lang.Exception("Unknown type::$type")
    }

    /**
     * 当前播放的是否为 Swan 音频
     * @return 是/否
     */
    fun isSwanAudio(): Boolean {
        // No current audio counts as not Swan.
        return AudioManager2.getInstance().getCurrentAudioInfo()?.isSwan?:false
    }

    /**
     * 创建通知频道，用于Android 8及以上
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(): NotificationChannel {
        // Low importance, with the id supplied by NotificationHelper; the platform treats
        // re-creating an existing channel id as an update rather than an error.
        val notificationChannel = NotificationChannel(NotificationHelper.getChannelId(this), "音频助手", NotificationManager.IMPORTANCE_LOW)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Sound and vibration are both cleared so updates are silent.
        notificationChannel.setSound(null, null)
        notificationChannel.enableVibration(false)
        notificationChannel.vibrationPattern = longArrayOf()
        return notificationChannel
    }


    fun openMainActivity() {
        Router2.getInstance()
            .build("/app/MainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    /**
     * The manager and builders must exist before observers register, because observeForever
     * immediately delivers any value the LiveData already holds.
     */
    override fun onCreate() {
        AudioLog.debug("$TAG", "onCreate:: service=${this}")
        super.onCreate()
        initNotificationManager()
        registerObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioLog.debug("$TAG", "AudioNotificationService::onDestroy")
        // unregisterObservers also leaves the foreground state and cancels the device
        // notification.
        unregisterObservers()
    }

    override fun onLowMemory() {
        AudioLog.debug("$TAG", "onLowMemory")
        super.onLowMemory()
    }

    /**
     * An intent whose "audio.notification.command.extra.type" extra is not -1 runs that action and
     * returns without calling startForeground. START_NOT_STICKY means the system does not recreate
     * the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AudioLog.debug("$TAG", "onStartCommand:: $startId :: $intent , service=${this}")
        if (intent != null) {
            val type = intent.getIntExtra("audio.notification.command.extra.type", -1)
            if (type != -1) {
                handleNotificationAction(NotificationAction(type))
                return START_NOT_STICKY
            }
        }
        // Every plain start rebuilds the summary notification and, on Android 8+, enters the
        // foreground.
        startForegroundNotification()
        return START_NOT_STICKY
    }

    /**
     * 任务被移除时清除通知
     * @param rootIntent Intent?
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the app's task tears down observers, stops any playback and cancels the
        // notification.
        dismissNotification()
        AudioLog.debug("$TAG", "onTaskRemoved##$rootIntent")
    }

    /**
     * 关闭/打开 "唤醒录音"
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWakeupInRecordSwitchEvent(eventInRecord: CheckableEvent) {
        // Delivered on the main thread by EventBus; redraws only when the selected device is
        // Bluetooth.
        val device: BaseDevice? = DeviceConnectionManager.getInstance().selectedDevice
        if(device != null && device.containsType("bluetooth")) {
            showDeviceNotification(device)
        }
    }



    fun initNotificationManager() {
        // The application context is used for the system service and for dismissNotification.
        context = BaseApplication.getAppContext()
        notificationManager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        if(isOreoOrLater()) {
            // The channel must exist before anything is posted on Android 8+, so it is created
            // here ahead of registerObservers.
            notificationManager.createNotificationChannel(createNotificationChannel())
        }
        // Both builders are constructed with 1, which is also the id hard-coded in several
        // postNotification calls.
        audioNotification =
            AudioNotification(this, 1)
        deviceNotification = DeviceAudioNotification(this, 1)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceConnectionListener)
        // Registration needs at least one @Subscribe method, which onWakeupInRecordSwitchEvent
        // provides; registering the same instance twice makes EventBus throw.
        EventBus.getDefault().register(this)
    }

    fun registerObservers() {
        // The lambdas are kept in fields so the exact same instances can be removed later.
        renderPlayerInfoObserver = Observer<AudioInfo> { t -> onRenderPlayerInfoChanged(t) }
        playerCallbackObserver = Observer<MediaInfo2> { t -> onPlayerCallbackChanged(t) }
        batteryObserver = Observer<MappableValue> { t -> onBatteryChanged(t) }
        // observeForever is not tied to any lifecycle, so these observers stay active until
        // unregisterObservers removes them.
        AudioManager2.getInstance().getPlaylistStore().getRenderPlayerInfo().observeForever(renderPlayerInfoObserver)
        AudioManager2.getInstance().getPlaylistStore().getPlayerCallback().observeForever(playerCallbackObserver)
        val lifeData: LiveData<MappableValue> = BatteryRepository.getInstance().getBatteryLiveData()
        lifeData.observeForever(batteryObserver)
    }

    /**
     * Failures from notify are logged and swallowed, so a bad notification never reaches the
     * callbacks that triggered it.
     */
    fun postNotification(notificationId: Int, notification: Notification) {
        try {
            AudioLog.debug(
                TAG, "launchNotification::$notificationId::$notification"
            )
            notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            AudioLog.fatal(
                TAG, "launchNotification:: exception=" + e.message
            )
            e.printStackTrace()
        }

    }


    fun handleNotificationAction(event: NotificationAction) {
        when (event.type) {
            1, 2 -> {
                val switchEvent = toControlEvent(event.type)
                //通知外界音频指令消息
                EventBus.getDefault().post(switchEvent)
            }
            3 -> {
                // Play/pause is ignored while a translation session is running.
                if (!DeviceTransManager.getInstance().isTranslationStarted()) {
                    AudioManager2.getInstance()
                        .playOrPause(AudioManager2.getInstance().getCurrentAudioInfo())
                }
            }
            4 -> {
                // Collecting is refused with a toast when disabled, and nothing is collected when
                // no audio is current.
                if (AudioManager2.getInstance().isCollectDisabled()) {
                    SystemUtils.showShortToast(this, "该歌曲不支持收藏")
                    return
                }
                val audioInfo = AudioManager2.getInstance().getCurrentAudioInfo()
                if (audioInfo != null) {
                    AudioManager2.getInstance().collect(audioInfo)
                }
            }
            5 -> {
                dismissNotification()
            }
            6 -> {
                //打开大屏页
                PlayerStatistics.reportNotificationClick(!isPlaying || isSwanAudio())
                // With at least one activity on the stack the content page opens; otherwise the
                // main activity starts in a new task, which is needed when starting from a service
                // context.
                if (ActivityLifecycleManager.getInstance().getActivityStackSize() > 0) {
                    //go to AudioContentActivity
                    openAudioContentPage()
                } else {
                    Logger2.tag(TAG).info("onNotificationActionEvent:: goto MainActivity")
                    openMainActivity()
                }
            }
        }
    }


    /**
     * 清除Notification
     */
    fun dismissNotification() {
        // Observers are removed before playback stops, so LiveData updates caused by stopping no
        // longer reach this service's handlers.
        unregisterObservers()
        if (AudioManager2.getInstance().isPlaying()) {
            AudioManager2.getInstance().stopPlay()
        }
        // Cancels the audio notification id here; unregisterObservers has already cancelled the
        // device id.
        cancelNotification(audioNotification.getNotificationId())
        AudioNotificationManager.getOrCreate(context).unregister()
    }

    fun unregisterObservers() {
        if(isOreoOrLater()) {
            AudioLog.debug("$TAG", "stopForeground")
            // Passing true also removes the notification that was shown with startForeground.
            stopForeground(true)
        }
        cancelNotification(deviceNotification.getNotificationId())
        isRunning = false
        // Removing an observer that is not registered is a no-op for LiveData, so the second
        // teardown from onDestroy after dismissNotification is harmless here.
        AudioManager2.getInstance().getPlaylistStore().getRenderPlayerInfo()
            .removeObserver(renderPlayerInfoObserver)
        AudioManager2.getInstance().getPlaylistStore().getPlayerCallback()
            .removeObserver(playerCallbackObserver)
        BatteryRepository.getInstance().getBatteryLiveData().removeObserver(batteryObserver)
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceConnectionListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Exceptions from cancel are logged and swallowed, just as in postNotification.
     */
    fun cancelNotification(notificationId: Int) {
        try {
            notificationManager.cancel(notificationId)
            Logger2.tag(TAG).info("removeNotification $notificationId")
        } catch (e: Exception) {
            AudioLog.fatal(
                TAG, "removeNotification:: exception=" + e.message
            )
            e.printStackTrace()
        }

    }



    fun startForegroundNotification() {
        val summaryNotification: Notification =
            buildSummaryNotification(AudioManager2.getInstance().getCurrentAudioInfo())
        if(isOreoOrLater()) {
            // Example: with startTime at 1000 ms and this call at 1120 ms, the log shows a cost of
            // 120.
            startForeground(audioNotification.getNotificationId(), summaryNotification)
            AudioLog.debug("$TAG", "startForeground cost::" + (SystemClock.elapsedRealtime() - startTime))
            //set foreground State to true
            foregroundState.compareAndSet(false, true)
        }
        // The same notification is also posted through notify under the same id, on every API
        // level.
        postNotification(audioNotification.getNotificationId(), summaryNotification)
    }

    /**
     * The annotation only affects lint; there is no runtime check here that the API level is at
     * least 24.
     */
    @TargetApi(Build.VERSION_CODES.N)
    fun isNotificationEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }


    fun openAudioContentPage() {
        // No intent flags are passed here, unlike openMainActivity.
        Router2.getInstance().build("/audio/AudioContentActivity").navigation()
    }





}
