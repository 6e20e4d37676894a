/*
 * Runs a face-registration flow and a voiceprint-training flow on the currently selected device,
 * and exposes each flow's progress as LiveData. Start and stop requests go to the device as DLP
 * "LinkClicked" events. Replies arrive from two sources: the DLP read listener, which keeps only
 * messages from the selected device, and EventBus NamedValue events. Both sources feed into
 * handlePayload, which changes the two state objects and publishes them again. If the device's
 * connectionState is not 2, a start is deferred: a client-state listener waits for CONNECTED and
 * then starts the flow chosen by mode. init registers the listeners and the bus subscription, and
 * onCleared removes them.
 */
package com.baidu.duer.superapp.voiceprint.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.models.NamedValue
import app.socket.client.ResultCallback2

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.client.IClientStateListener
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.message.screen.LinkClickedPayload
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.voiceprint.bean.FacePrintTrainingState
import com.baidu.duer.superapp.voiceprint.bean.VoicePrintTrainingState
import com.baidu.duer.superapp.voiceprint.dlp.RegistrationFailedPayload
import com.baidu.duer.superapp.voiceprint.dlp.RegistrationSucceededPayload
import com.baidu.duer.superapp.voiceprint.dlp.StartTrainingPayload
import com.baidu.duer.superapp.voiceprint.dlp.StartVoiceRecordingPayload
import com.baidu.duer.superapp.voiceprint.dlp.TrainingInterruptedPayload
import com.baidu.duer.superapp.voiceprint.dlp.UpdateTrainingStatePayload
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import log.Logger2

import account.AccountService

class FaceVoicePrintTrainingViewModel:ViewModel (){

    /**
     * The same mutable instance is posted each time, so observers always receive this one object
     * with its latest fields, never a snapshot.
     */
    private val voicePrintState = VoicePrintTrainingState()
    val voicePrintStateLiveData = MutableLiveData<VoicePrintTrainingState>()

    private val facePrintState = FacePrintTrainingState()
    /**
     * This has no value until initFaceTraining, cancelFaceTraining or a registration result sets
     * one, and isFaceSuccess returns false while it is null.
     */
    val facePrintStateLiveData = MutableLiveData<FacePrintTrainingState>()

    private var circle: Circle? = null
    private var userMember: UserMember? = null //需要注册声纹、人像集的用户
    /**
     * The setter is renamed on the JVM because the generated setMode(String?) would otherwise have
     * the same JVM signature as the explicit setMode(String) below.
     */
    @set:JvmName("updateMode")
    var mode: String? = null //"face"表示注册人像，其他表示注册声纹

    private val readListener = IOnReadListener { message->
        handleDlpMessage(message)
    }

    init {
        DlpClientManager.getInstance().addOuterReadListener(readListener)
        // Only the voice state is published here, so isTraining can read a non-null value from the
        // start.
        voicePrintStateLiveData.value = voicePrintState
        // EventBus throws if the same subscriber is registered twice, so the registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun handleDlpMessage(message: DlpMessageModel?) {
        message?.let {
            Logger2.tag("facevoiceprintdlpread").debug("onread message:$it")
            // The message is dropped if no device is selected or if its clientId and deviceId do
            // not match the device's clientId and sn.
            DeviceConnectionManager.getInstance().selectedDevice?.apply {
                //确认是当前选中设备
                if (TextUtils.equals(clientId, message.clientId) &&
                    TextUtils.equals(sn, message.deviceId)
                ) {
                    message.event?.let { event ->
                        handlePayload(event.payload)
                    }
                }
            }

        }
    }

    /**
     * Returns true only for STARTED or CONTINUE, which are set by StartTrainingPayload or by a
     * state copied from UpdateTrainingStatePayload.
     */
    fun isTraining(): Boolean {
        val stageState = voicePrintStateLiveData.value?.stageState
        return TextUtils.equals(stageState, "STARTED") ||
               TextUtils.equals(stageState, "CONTINUE")
    }

    // 取消人像集注册操作
    fun cancelFaceTraining() {
        facePrintState.stageState = "CANCELED"
        facePrintStateLiveData.value = facePrintState
    }

    // 初始化人像集注册操作
    fun initFaceTraining() {
        facePrintState.stageState = "INITIALIZED"
        facePrintStateLiveData.value = facePrintState
    }

    // 取消声纹注册操作
    fun cancelVoiceTraining() {
        voicePrintState.stageState = "CANCELED"
        voicePrintStateLiveData.value = voicePrintState
    }

    // 初始化声纹注册操作
    fun initVoiceTraining() {
        // Clears the previous run's stage data before moving to INITIALIZED, which is the only
        // state that accepts a StartTrainingPayload.
        voicePrintState.reset()
        voicePrintState.stageState = "INITIALIZED"
        voicePrintStateLiveData.value = voicePrintState

    }

    fun handlePayload(payload: Payload) {
        if (payload is StartTrainingPayload) {   //声纹录制开始，更新声纹录制过程总
            // A start payload is ignored unless initVoiceTraining ran first, so a duplicate start
            // that arrives after STARTED does not reset progress.
            if (TextUtils.equals(voicePrintState.stageState, "INITIALIZED")) {
                voicePrintState.reset()
                voicePrintState.stageState = "STARTED"
                voicePrintState.allStage = payload.allStage
                voicePrintState.voiceWords = payload.voiceWords
                voicePrintStateLiveData.value = voicePrintState
            }
        } else if (payload is StartVoiceRecordingPayload) {  //声纹录制，切换录制阶段
            // Any stage of 1 or below, or null, becomes 1. For example, null gives 0 - 1 = -1, so
            // the stage is 1; 1 gives 0, so the stage is 1; 3 gives 2, so the stage stays 3.
            voicePrintState.currentStage = if ((payload.stage ?: 0) - 1 > 0) payload.stage else 1
            voicePrintStateLiveData.value = voicePrintState
        } else if (payload is UpdateTrainingStatePayload) {
            voicePrintState.error = payload.error
            voicePrintState.message = payload.message
            // The device's state string is copied as is, including null, and this can also set
            // SUCCESSED, which isVoiceSuccess checks.
            voicePrintState.stageState = payload.state
            voicePrintStateLiveData.value = voicePrintState
        } else if (payload is TrainingInterruptedPayload) {
            //训练中断，state为INTERRUPTED字段
            if (isTraining()) {
                voicePrintState.stageState = "INTERRUPTED"
                voicePrintStateLiveData.value = voicePrintState
            }
        } else if (payload is RegistrationSucceededPayload) {
            Logger2.tag("facevoiceprint").info("RegistrationSucceededPayload received")
            // Face results are applied whatever the current face stage is, even after CANCELED.
            facePrintState.stageState = "SUCCESSED"
            facePrintStateLiveData.value = facePrintState
        }
        else if (payload is RegistrationFailedPayload) {
            Logger2.tag("facevoiceprint").info("RegistrationFailedPayload received")
            facePrintState.stageState = "FAILED"
            facePrintStateLiveData.value = facePrintState
        }
    }

    private val clientStateListener = object : IClientStateListener {
        override fun onStateChange(clientId: String?, cuid: String?, state: IClientStateListener.ClientState?) {
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if (TextUtils.equals(device?.clientId, clientId) && TextUtils.equals(device?.sn, cuid) &&
                    state == IClientStateListener.ClientState.CONNECTED) {
                // Any mode other than "face", including null, starts voiceprint training.
                if (TextUtils.equals("face", mode)) {
                    startFaceRegistration()
                } else {
                    startVoicePrintTraining()
                }
                // The listener removes itself after the first matching CONNECTED event, so the
                // deferred start runs once.
                DlpClientManager.getInstance().removeClientStateListener(this)
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        DlpClientManager.getInstance().removeOuterReadListener(readListener)
        // Also removes a listener that a deferred start left behind while it was still waiting for
        // a connection.
        DlpClientManager.getInstance().removeClientStateListener(clientStateListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 根据Bus接收到的声纹相关事件，切换成对应UI状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoicePrintEvent(event: NamedValue) {
        Logger2.tag("facevoiceprint").info("onVoicePrintEvent:" + event.key)
        val payload = event.value
        // Bus values that are not a Payload are ignored.
        if (payload is Payload) {
            handlePayload(payload)
        }
    }

    fun sendLinkClicked(linkClickedUrl: String) {
        val header = Header("dlp.screen", "LinkClicked")
        val linkClickedPayload =
                LinkClickedPayload()
        linkClickedPayload.url = linkClickedUrl
        linkClickedPayload.initiator.type = "USER_CLICK"
        linkClickedPayload.token = ""
        val toServer = ToServer(header, linkClickedPayload)
        // The outcome is only logged, so a failed send leaves the local state as the caller set
        // it.
        sendToServer(toServer, ClickedLinkCallback(linkClickedUrl))
    }

    /**
     * 发送url到设备，开始人像集注册流程
     */
    fun startFaceRegistration() {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        // 2 表示已连接
        if (device != null && device.connectionState == 2) {
            initFaceTraining()
            // The URL is chosen as follows: it starts empty, becomes an id built from the
            // account's dumiId if account info exists, and the user's faceIdRecordStartUrl
            // overrides both.
            var linkClickedUrl = ""
            val accountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
            accountService?.accountInfo?.let {
                linkClickedUrl = "evnonex://speaker_hardware/StartRegistration?id=DM_" +
                        it.dumiId
            }
            userMember?.user?.faceIdRecordStartUrl?.let {
                linkClickedUrl = it
            }
            sendLinkClicked(linkClickedUrl)
        } else {
            DlpClientManager.getInstance().addClientStateListener(clientStateListener)
        }
    }

    /**
     * 发送url到设备，开始声纹注册流程
     */
    fun startVoicePrintTraining() {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        // 2 表示已连接
        if (device != null && device.connectionState == 2) {
            // The stage must be INITIALIZED before the request goes out, so that the device's
            // StartTrainingPayload is accepted.
            initVoiceTraining()//置空
            var linkClickedUrl = "evnonex://speaker_hardware/startVoicePrintTraining"
            userMember?.user?.linkClickedUrl?.let {
                linkClickedUrl = it
            }
            sendLinkClicked(linkClickedUrl)
        } else {
            DlpClientManager.getInstance().addClientStateListener(clientStateListener)
        }
    }

    /**
     * 发送url到设备，结束人像集注册流程
     */
    fun stopFaceRegistration() {
        // The local state is marked CANCELED before the stop is sent, whatever the send result
        // turns out to be.
        cancelFaceTraining()
        var linkClickedUrl = "evnonex://speaker_hardware/StopRegistration"
        userMember?.user?.faceIdRecordStopUrl?.let {
            linkClickedUrl = it
        }
        sendLinkClicked(linkClickedUrl)
    }

    /**
     * 发送url到设备，结束声纹注册流程
     */
    fun stopVoicePrintTraining() {
        cancelVoiceTraining()
        var stopUrl = "evnonex://speaker_hardware/stopVoicePrintTraining"
        userMember?.user?.stopLinkClickedUrl?.let {
            stopUrl = it
        }
        sendLinkClicked(stopUrl)
    }


    fun isFaceSuccess(): Boolean {
        // The check matches the exact string "SUCCESSED", which RegistrationSucceededPayload sets.
        return facePrintStateLiveData.value?.stageState == "SUCCESSED"
    }

    fun isVoiceSuccess(): Boolean {
        return voicePrintStateLiveData.value?.stageState == "SUCCESSED"
    }



    private class ClickedLinkCallback(private val url: String) : ResultCallback2 {
        override fun onFail(errCode: String, errMsg: String) {
            Logger2.tag("facevoiceprint").error("sendClickedEvent, url: $url fail, $errCode, $errMsg")
        }

        override fun onSuccess() {
            Logger2.tag("facevoiceprint").info("sendClickedEvent, url: $url success")
        }
    }

    /**
     * 发送事件数据到servie端
     */
    private fun sendToServer(toServer: ToServer, callback: ResultCallback2) {
        // The event goes to whichever device DlpClientManager treats as current, not to a device
        // passed in here.
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, callback)
    }

    fun setCircle(circle: Circle) {
        this.circle = circle
    }

    fun setMode(mode: String) {
        this.mode = mode
    }

    fun setUserMember(userMember: UserMember) {
        this.userMember = userMember
    }
}
