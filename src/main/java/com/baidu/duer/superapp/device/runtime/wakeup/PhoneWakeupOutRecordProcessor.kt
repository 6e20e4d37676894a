/*
 * Runs wakeup on speech streamed from the DMA device instead of the phone microphone. init
 * switches the recorder to PCM, startWakeupAndRecord asks the device for speech in the cached
 * query audio format and starts wakeup, and stopWakeupAndRecord stops both. canWakeup depends only
 * on the stored switch, though the base class still calls stop and start directly on calls and
 * selection changes. release restores the built-in recorder.
 */
package com.baidu.duer.superapp.device.runtime.wakeup

import component.AppComponentHolder
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.model.AudioformatCache
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl.AudioRecorderType
import app.util5.PrefsUtils
import logging.Logger2

/**
 * 由设备端提供录音数据的手机唤醒处理器
 */
class PhoneWakeupOutRecordProcessor constructor(override val device: DmaDevice?) :
    AbsPhoneWakeupProcessor(device) {

    override val canWakeup: Boolean
        get() = mWakeupIsOpen

    init {
        // Reads one shared settings key, not tied to any device serial, and defaults to on.
        mWakeupIsOpen = PrefsUtils.getDefaultPref(BaseApplication.appContext, "key_settings_wakeup_status", true)
    }

    override fun init() {
        Logger2.tag(TAG).log("init")
        super.init()
        mSuperAudioRecorderImpl.switchRecorder(AudioRecorderType.PCM)
        AppComponentHolder.getInstance().getDcsManager().wakeUpType = 1
    }

    override fun release() {
        Logger2.tag(TAG).log("release")
        super.release()
        // Stops wakeup directly instead of through stopWakeupAndRecord, then hands the recorder
        // back to built-in.
        stopWakeup()
        mSuperAudioRecorderImpl.switchRecorder(AudioRecorderType.BUILD_IN)
        AppComponentHolder.getInstance().getDcsManager().wakeUpType = 0
    }

    @Synchronized
    override fun startWakeupAndRecord() {
        Logger2.tag(TAG).log("startWakeupAndRecord::isRunning::$isRunning")
        if (!canWakeup) {
            Logger2.tag(TAG).log("startWakeupAndRecord return:: mWakeupIsOpen::$mWakeupIsOpen isCalling::$mIsCalling isSelectDevice::$mIsSelectDevice")
            return
        }
        // isRunning keeps a second provideSpeech request from being sent while one is active.
        if (!isRunning) {
            isRunning = true
            device?.deviceModel?.provideSpeech(AudioformatCache.getInstance().audioformatQuery, "SCENE_QUERY")
            startWakeup()
        }
    }

    @Synchronized
    override fun stopWakeupAndRecord() {
        Logger2.tag(TAG).log("stopWakeupAndRecord::isRunning::$isRunning")
        if (isRunning) {
            isRunning = false
            device?.deviceModel?.stopSpeech()
            stopWakeup()
        }
    }

    companion object {
        const val TAG = "PhoneWakeupOutRecordProcessor"
    }
}
