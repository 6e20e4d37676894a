/*
 * Decides which single local bar to show for the connected device and announces the choice by
 * posting LocalBarEvent messages on the default EventBus, leaving the display to subscribers.
 * checkLocalBar works as a priority chain: nothing happens during a call, and a disconnected
 * device hides both the OTA and voice-command bars. After that it tries the OTA bar, then the
 * voice-command tip, then the volume-control tip, and each earlier match returns before later
 * ones. Whether the volume tip was dismissed is kept in default preferences through
 * volumeTipClicked.
 */
package com.baidu.duer.superapp.device.util

import app.call3.CallNavigator
import app.device.dma.getCurrentDeviceType
import app.util5.PrefsUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.LocalBarEvent
import com.baidu.duer.superapp.core.event.LocalBarEventType
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import org.greenrobot.eventbus.EventBus
import logging.logK
import voice.assistant.VoiceCmdBarHelper as VoiceCmdBarUtil

/**
 * 本地Bar展示管理类
 */
object LocalBarUtil {
    const val TAG = "LocalBarUtil"

    /**
     * Backed by the default shared preferences, so the value survives restarts and reads false
     * until first set.
     */
    var volumeTipClicked: Boolean
        get() = PrefsUtils.getDefaultPref(BaseApplication.appContext, "key_volume_control_tip", false)
        set(value) {
            PrefsUtils.putDefaultPref(BaseApplication.appContext, "key_volume_control_tip", value)
        }


    /**
     * 通知唤醒Bar所有条件是否满足检查以及更新状态
     */
    /** The name the device setting view and the DMA device provider call. */
    @JvmStatic
    fun refresh() = checkLocalBar()

    @JvmStatic
    fun checkLocalBar() {
        logK(TAG).debug("checkLocalBar:: ")
        val callHandler =
            Skeleton.getInstance().generateServiceInstance(CallNavigator::class.java)
        // A missing call service counts as not calling.
        val isCalling = callHandler?.isCalling() ?: false
        // During a call no event is posted at all, so every bar keeps its current state.
        if (isCalling) {
            return
        }

        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected) {
            logK(TAG).debug("checkLocalBar:: return ConnectionStateEngine not Connected")
            hideOtaBar()
            VoiceCmdBarUtil.hideVoiceCmdTip()
            return
        }

        // When OTA is not initialised it returns without posting, leaving the bars as they are.
        if (!DmaOtaManager.isInitialized()) {
            logK(TAG).debug("checkLocalBar:: return DmaOtaManager not init")
            return
        }

        if (DmaOtaManager.shouldShowOtaBar()) {
            // OTA升级
            logK(TAG).debug("DmaOtaManager.shouldShowOtaBar():: true")
            VoiceCmdBarUtil.hideVoiceCmdTip()
            showOtaBar()
            return
        }

        logK(TAG).debug("DmaOtaManager.shouldShowOtaBar():: false")
        hideOtaBar()

        if (VoiceCmdBarUtil.shouldShowVoiceCmdTip()) {
            // 系统语音引导
            logK(TAG).debug("VoiceCmdBarUtil.shouldShowVoiceCmdTip():: true")
            VoiceCmdBarUtil.showVoiceCmdTip()
            return
        }

        logK(TAG).debug("VoiceCmdBarUtil.shouldShowVoiceCmdTip():: false")
        VoiceCmdBarUtil.hideVoiceCmdTip()

        // Shown only while not yet clicked, when BleUtils asks for it and the device type is
        // bluetooth_tws_2. Any other case posts the hide event below.
        if (!volumeTipClicked && BleUtils.isNeedShowVoiceTips() && getCurrentDeviceType() == "bluetooth_tws_2") {
            // 音量控制设置
            logK(TAG).debug("isNeedShowVolumeTips:: true")
            EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.VOLUME_CONTROL, true, ""))
            return
        }

        logK(TAG).debug("isNeedShowVolumeTips:: true isVolumeTipsClick = $volumeTipClicked")
        EventBus.getDefault()
            .post(LocalBarEvent(LocalBarEventType.VOLUME_CONTROL, false, ""))
    }

    /**
     * 重置服务相关Bar状态
     */
    @JvmStatic
    fun resetBars() {
        // Unlike checkLocalBar, this sends no volume-control event.
        hideOtaBar()
        VoiceCmdBarUtil.hideVoiceCmdTip()
    }

    /**
     * 隐藏Ota升级Bar
     */
    @JvmStatic
    fun hideOtaBar() {
        EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.OTA, false))
    }

    /**
     * 展示Ota升级Bar
     */
    @JvmStatic
    fun showOtaBar() {
        EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.OTA, true))
    }
}
