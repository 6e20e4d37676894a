/*
 * Runs wakeup on the phone's own microphone, folding the main switch, the background switch,
 * foreground state, call state, device selection, a flag set by user-started ASR and the
 * record-audio permission into canWakeup. The init block reads both switches from preferences,
 * subscribes to app-state and dialog-state callbacks and reports the switch states to statistics.
 * Every path ends in the synchronized startWakeupAndRecord and stopWakeupAndRecord, which flip
 * isRunning, swap the recorder type and start or stop wakeup. A user-started ASR halts wakeup
 * until the dialog returns to IDLE, and wakeUpAgentListener pauses wakeup after a successful
 * wakeup and resumes it when the warning ends.
 */
package com.baidu.duer.superapp.device.runtime.wakeup

import android.Manifest
import component.AppComponentHolder
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.dcs.api.IDialogStateListener
import com.baidu.duer.dcs.api.IDialogStateListener.DialogState
import com.baidu.duer.dcs.api.player.IMediaPlayer.ErrorType
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent.SimpleWakeUpAgentListener
import com.baidu.duer.dcs.api.wakeup.WakeUpWord
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl.AudioRecorderType
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.core.event.UrlEvent
import com.baidu.duer.superapp.core.permission.PermissionChecks
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.util.DeviceUtils2
import event.PreAsrStartEvent
import app.util5.PrefsUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2
import com.baidu.duer.superapp.core.dcs.audiorecord.AudioRecordImpl2
import app.statistics2.StatisticsEvents

/**
 * 手机录音的前后台唤醒处理器
 */
class PhoneWakeupInRecordProcessor constructor(override val device: DmaDevice?) : AbsPhoneWakeupProcessor(device),
    ActivityLifecycleManager.AppStateObserver, IDialogStateListener {

    /**
     * Set when an ASR starts from the user and cleared only when the dialog becomes IDLE; while it
     * is set, canWakeup is false.
     */
    private var mFirmwareWakeup: Boolean = false

    /**
     * Starts true; onForeground sets it, and leaving through back or home clears it.
     */
    private var mForeground = true

    private var initiatorType: Dma.InitiatorType? = null

    private var productInfo: ProductResult.ProductInfo? = null


    /**
     * Every condition must hold. For example, with the main switch on, the background switch off
     * and the app sent home, mForeground is false and any start returns early. The permission is
     * checked on each read, so a revoked permission blocks the next start.
     */
    override val canWakeup: Boolean 
        get() = mWakeupIsOpen && (mIsBackgroundWakeup || mForeground) && !mFirmwareWakeup && !mIsCalling &&
                mIsSelectDevice && PermissionChecks.isRecordAudioPermissionGranted(BaseApplication.appContext)
    init {
        productInfo = DeviceUtils2.getFirstDmaDevice()?.productInfo
        initiatorType = device?.initiatorType
        val context = BaseApplication.appContext
        val cuid = device?.information?.serialNumber
        //前台唤醒默认打开, tap默认不开启
        mWakeupIsOpen = PrefsUtils.getDefaultPref(context, RECORD_CHECK_KEY_PREFIX + cuid, initiatorType !== Dma.InitiatorType.TAP)
        //后台唤醒使用单独的key，默认关闭
        val modelDevice: DmaDevice? = DeviceManager.getInstance().dmaDevice
        val cuid1 = modelDevice?.information?.serialNumber
        // This key uses the serial of DeviceManager's current DMA device, not the constructor's
        // device, and defaults to off.
        mIsBackgroundWakeup = PrefsUtils.getDefaultPref(context,
                BACKGROUND_RECORD_CHECK_KEY_PREFIX + cuid1, false)
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(this)
        AppComponentHolder.getInstance().getDcsManager().addDialogStateListener(this)
        StatisticsEvents.reportSettingSwitchStatus(PHONE_WAKEUP_TYPE, mWakeupIsOpen)
        // Background wakeup is reported as on only when the main switch is also on.
        StatisticsEvents.reportSettingSwitchStatus(BACKGROUND_WAKEUP_TYPE, mWakeupIsOpen && mIsBackgroundWakeup)
    }

    override fun init() {
        Logger2.tag(TAG).log("init")
        super.init()
        AppComponentHolder.getInstance().getDcsManager().wakeUpType = 2
    }

    override fun release() {
        super.release()
        Logger2.tag(TAG).log("release")
        // Stops before dropping the listeners; stopWakeupAndRecord does nothing if isRunning is
        // already false.
        stopWakeupAndRecord()
        ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(this)
        AppComponentHolder.getInstance().getDcsManager().removeDialogStateListener(this)
        productInfo = null
    }

    override fun onForeground() {
        Logger2.tag(TAG).log("onForeground")
        mForeground = true
        if (canWakeup) {
            startWakeupAndRecord()
        }
    }

    override fun onBackToLauncher() {
        Logger2.tag(TAG).log("onBackToLauncher")
        onLeaveApp()
    }

    override fun onHomeToLauncher() {
        Logger2.tag(TAG).log("onHomeToLauncher")
        onLeaveApp()
    }

    override fun onDialogStateChanged(dialogState: DialogState?) {
        Logger2.tag(TAG).log("onDialogStateChanged::dialogState::$dialogState")
        // IDLE clears the flag set by a user-started ASR and restarts wakeup; other states change
        // nothing.
        if (dialogState === DialogState.IDLE) {
            //进入空闲状态清空mFirmwareWakeup，再次启动唤醒
            mFirmwareWakeup = false
            startWakeupAndRecord()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionGrantedEvent(event: UrlEvent) {
        Logger2.tag(TAG).log("onPermissionGrantedEvent::")
        // The event's url carries the granted permission name, and only RECORD_AUDIO triggers a
        // start.
        if (event.url == Manifest.permission.RECORD_AUDIO && canWakeup) {
            startWakeupAndRecord()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreAsrStartEvent(event: PreAsrStartEvent?) {
        Logger2.tag(TAG).log("onPreAsrStartEvent::")
        if (event == null) {
            return
        }
        // A user-started ASR stops wakeup and blocks restarts until IDLE. Otherwise, an ASR that
        // arrives while running is counted as a foreground or background wakeup.
        if (event.fromUser) {
            mFirmwareWakeup = true
            stopWakeupAndRecord()
        } else if (isRunning) {
            //统计前后台唤醒
            if (mForeground) {
                StatisticsEvents.reportPhoneWakeupInRecord("FOREGROUND")
            } else {
                StatisticsEvents.reportPhoneWakeupInRecord("BACKGROUND")
            }
        }
    }

    @Synchronized
    override fun startWakeupAndRecord() {
        Logger2.tag(TAG).log("startWakeupAndRecord::isRunning::$isRunning")
        if (!canWakeup) {
            Logger2.tag(TAG).log("startWakeupAndRecord return:: mWakeupIsOpen::$mWakeupIsOpen mForeground::$mForeground mFirmwareWakeup::$mFirmwareWakeup isCalling::$mIsCalling isSelectDevice::$mIsSelectDevice")
            return
        }
        // isRunning can be stale if the built-in recorder stopped on its own. Resetting it lets
        // the block below start again instead of returning with nothing recording. This check is
        // possible only when the current recorder is an AudioRecordImpl2.
        if (isRunning && mSuperAudioRecorderImpl.currentRecorder is AudioRecordImpl2) {
            val recorder: AudioRecordImpl2 = mSuperAudioRecorderImpl.currentRecorder as AudioRecordImpl2
            //标记为运行中但实际未在录音时，重置运行状态
            if (!recorder.isRecording()) {
                Logger2.tag(TAG).log("startWakeupAndRecord::isRecording false")
                isRunning = false
            }
        }
        if (!isRunning) {
            isRunning = true
            // The recorder is switched to built-in before recording is asked to start, and wakeup
            // starts last.
            switchAudioRecorder(AudioRecorderType.BUILD_IN)
            mSuperAudioRecorderImpl.startRecordIfAllowed(true)
            startWakeup()
        }
    }

    @Synchronized
    override fun stopWakeupAndRecord() {
        Logger2.tag(TAG).log("stopWakeupAndRecord::isRunning::$isRunning")
        if (isRunning) {
            isRunning = false
            // Only a TAP device hands the recorder back to PCM; other initiators keep the built-in
            // recorder.
            if (initiatorType === Dma.InitiatorType.TAP) {
                switchAudioRecorder(AudioRecorderType.PCM)
            }
            stopWakeup()
        }
    }

    /**
     * Leaving the app stops wakeup only when background wakeup is off; with it on, wakeup keeps
     * running.
     */
    fun onLeaveApp() {
        mForeground = false
        if (!mIsBackgroundWakeup) {
            stopWakeupAndRecord()
        }
    }
    /**
     * Built on first access. Its captured mWakeupSuccess pairs a stop caused by a wakeup with the
     * restart when the warning completes or fails, so a warning after a stop from elsewhere does
     * not restart.
     */
    val wakeUpAgentListener: SimpleWakeUpAgentListener by lazy {
        var mWakeupSuccess = false
        object : SimpleWakeUpAgentListener() {
        override fun onWakeupSucceed(wakeUpWord: WakeUpWord) {
            if (isRunning) {
                mWakeupSuccess = true
                stopWakeupAndRecord()
            }
        }

        override fun onWarningCompleted() {
            if (mWakeupSuccess) {
                mWakeupSuccess = false
                startWakeupAndRecord()
            }
        }

        override fun onWarningError(errorInfo: String, errorType: ErrorType) {
            if (mWakeupSuccess) {
                mWakeupSuccess = false
                startWakeupAndRecord()
            }
        }
    }
    }
    /**
     * The same type returns early, so the current recording is not stopped. Otherwise recording
     * stops before the switch, and startWakeupAndRecord starts it again afterwards.
     */
    fun switchAudioRecorder(recorderType: AudioRecorderType) {
        if (mSuperAudioRecorderImpl.recorderType == recorderType) {
            Logger2.tag(TAG).log("switchAudioRecorder recorderType" + recorderType + " return")
            return
        }
        mSuperAudioRecorderImpl.stopRecord()
        mSuperAudioRecorderImpl.switchRecorder(recorderType)
    }

    companion object {
        const val TAG = "PhoneWakeupInRecordProcessor"

        const val RECORD_CHECK_KEY_PREFIX = "phone_wakeup_in_record_check_"
        const val BACKGROUND_RECORD_CHECK_KEY_PREFIX = "phone_wakeup_in_background_record_check_"
        /**
         * 操作类型：手机唤醒
         */
        const val PHONE_WAKEUP_TYPE = "PHONEWAKEUP"
        /**
         * 操作类型：手机后台唤醒
         */
        const val BACKGROUND_WAKEUP_TYPE = "BACKGROUNDWAKEUP"
    }
}
