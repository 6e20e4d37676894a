/*
 * Runs a voiceprint training session on a speaker device. It asks the device to start or stop
 * training with a LinkClicked message, and folds the device's replies into one TrainingState that
 * it publishes through LiveData. Replies arrive two ways, as DLP reads from DlpClientManager and
 * as SpeakerEvent posts on EventBus, and both go through handlePayload. If the DLP client is not
 * connected when training is requested, a one-shot state listener retries once it connects.
 * setCircle and setUserMember should be called before starting, since routing and the link urls
 * depend on them.
 */
package com.baidu.duer.superapp.voiceprint.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.client.IClientStateListener
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.client.IWriteToServerListener
import com.baidu.duer.superapp.dlp.message.screen.LinkClickedPayload
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleMemberInfo
import com.baidu.duer.superapp.member.utilities.MemberUtils
import com.baidu.duer.superapp.service.speaker.SpeakerEvent
import com.baidu.duer.superapp.voiceprint.model.TrainingState
import com.baidu.duer.superapp.voiceprint.dlp.StartTrainingPayload
import com.baidu.duer.superapp.voiceprint.dlp.StartVoiceRecordingPayload
import com.baidu.duer.superapp.voiceprint.dlp.TrainingInterruptedPayload
import com.baidu.duer.superapp.voiceprint.dlp.UpdateTrainingStatePayload
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToClient
import com.baidu.evnonex.libdlp.bean.ToServer
import com.baidu.evnonex.libdlp.bean.ToServerOuter
import log.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoicePrintTrainingViewModel : ViewModel() {

    /**
     * This one instance is changed in place and posted again on every update, so observers always
     * get the same reference and must read its fields on each change rather than compare objects.
     */
    private val state = TrainingState()

    private val stateLiveData = MutableLiveData<TrainingState>()

    private val readListener = object : IOnReadListener {
        override fun onRead(client: ToClient?) {
            if (client != null) {
                Logger2.tag("voiceprintdlpread").d("onread message:$client")
                handlePayload(client.payload)
            }
        }
    }

    /**
     * Starts training once the client reaches CONNECTED, then removes itself so later reconnects
     * do not restart it; onCleared also removes it in case a connection never comes.
     */
    private val connectListener = object : IClientStateListener{
        override fun onStateChange(state: IClientStateListener.ClientState?) {
            if (state == IClientStateListener.ClientState.CONNECTED){
                startVoicePrintTraining()
                DlpClientManager.getInstance().removeClientStateListener(this)
            }
        }
    }

    private var circle: Circle? = null
    private var userMember: CircleMemberInfo? = null

    /**
     * The initial value is posted so observers see the starting state at once. The isRegistered
     * check avoids EventBus throwing on a second registration.
     */
    init {
        DlpClientManager.getInstance().addOnReadListener(readListener)
        stateLiveData.value = state
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun getStateLiveData(): MutableLiveData<TrainingState> {
        return stateLiveData
    }

    override fun onCleared() {
        super.onCleared()

        DlpClientManager.getInstance().removeOnReadListener(readListener)
        DlpClientManager.getInstance().removeClientStateListener(connectListener)
        EventBus.getDefault().unregister(this)
    }

    fun setCircle(circle: Circle) {
        this.circle = circle
    }

    fun setUserMember(userMember: CircleMemberInfo) {
        this.userMember = userMember
    }

    /**
     * When connected, the state is reset to INITIALIZED before sending, which is the only state in
     * which handlePayload accepts the next StartTrainingPayload. The default url is used when the
     * member, its voiceprint info or its url is null. When not connected, the request waits on
     * connectListener.
     */
    fun startVoicePrintTraining() {
        val clientState = DlpClientManager.getInstance().getClientState()
        if (clientState == IClientStateListener.ClientState.CONNECTED) {
            resetState()
            val url = userMember?.getVoicePrintInfo()?.linkClickedUrl
                    ?: "evnonex://speaker_hardware/startVoicePrintTraining"
            sendLinkClicked(url)
        } else {
            DlpClientManager.getInstance().addClientStateListener(connectListener)
        }
    }

    /**
     * The local state becomes CANCELED before the stop link is sent, whatever the connection
     * state.
     */
    fun stopVoicePrintTraining() {
        cancelTraining()
        val url = userMember?.getVoicePrintInfo()?.getStopLinkClickedUrl()
                ?: "evnonex://speaker_hardware/stopVoicePrintTraining"
        sendLinkClicked(url)
    }

    fun isTrainingSucceeded(): Boolean {
        // Matches the exact string that an UpdateTrainingStatePayload writes into state.
        return stateLiveData.value?.state == "SUCCESSED"
    }

    /**
     * Only STARTED or CONTINUE count, and this check decides whether an interruption is recorded.
     */
    private fun isTrainingInProgress(): Boolean {
        return TextUtils.equals(stateLiveData.value?.state,
                "STARTED") || TextUtils.equals(stateLiveData.value?.state,
                "CONTINUE")
    }

    private fun sendLinkClicked(url: String) {
        val header = Header("dlp.screen", "LinkClicked")
        val linkClickedPayload = LinkClickedPayload()
        linkClickedPayload.url = url
        linkClickedPayload.initiator.type = "USER_CLICK"
        linkClickedPayload.token = ""
        val toServer = ToServer(header, linkClickedPayload)
        // Local circles skip the outer envelope and routing: the message is written directly with
        // no result callback, and the return skips everything below.
        circle?.let {
            if (MemberUtils.isLocalCircle(it)) {
                sendDirect(toServer)
                return
            }
        }
        // Route to the remote device only when the member allows it and the circle has a call url
        val toEvnonex = userMember?.takeIf {
            it.getVoicePrintInfo()?.let { voicePrintInfo -> MemberUtils.isAvailable(voicePrintInfo) } == true
                    && it.getMemberConfig()?.isDisabled() == false
                    && !circle?.callUrl.isNullOrEmpty()
        }?.let { ToServerOuter.To() }?.apply {
            // A null current device leaves clientId and evnonexDeviceId null on the target.
            val info = DeviceManager.getInstance().getCurrentDevice()
            clientId = info?.clientId
            evnonexDeviceId = info?.sn
            remoteId = circle?.callUrl
        }
        // When toEvnonex is null, the message is sent with no explicit target.
        sendToServer(toServer, toEvnonex)
    }

    private fun resetState() {
        state.reset()
        state.state = "INITIALIZED"
        stateLiveData.value = state
    }

    fun cancelTraining() {
        state.state = "CANCELED"
        stateLiveData.value = state
    }

    /**
     * The envelope carries the client uuid; write results go to WriteResultCallback.
     */
    private fun sendToServer(toServer: ToServer, toEvnonex: ToServerOuter.To?) {
        val uuid = DlpClientManager.getInstance().uuid
        val outer = ToServerOuter(toServer, uuid)
        outer.to = toEvnonex
        DlpClientManager.getInstance().writeToServer(outer, WriteResultCallback())
    }

    private fun sendDirect(toServer: ToServer) {
        DlpClientManager.getInstance().writeToServerDirect(toServer, null)
    }

    /**
     * Every branch changes the shared state and then posts it again; payload types not listed here
     * are ignored.
     */
    private fun handlePayload(payload: Payload) {
        if (payload is StartTrainingPayload) {
            // A StartTrainingPayload is accepted only right after resetState, so a second start
            // payload (for example the same one arriving by DLP and by EventBus) finds STARTED and
            // cannot wipe progress.
            if (TextUtils.equals(state.state, "INITIALIZED")) {
                state.reset()
                state.state = "STARTED"
                state.setAllStage(payload.allStage)
                state.voiceWords = payload.voiceWords
                stateLiveData.value = state
            }
        } else if (payload is StartVoiceRecordingPayload) {
            val stage = payload.stage  ?:0
            // Null or any stage up to 1 becomes 1: null gives 1, 0 gives 1, 1 gives 1, and 3 stays
            // 3.
            val currentStage = if (stage - 1 > 0) stage else 1
            state.currentStage = currentStage
            stateLiveData.value = state
        } else if (payload is UpdateTrainingStatePayload) {
            // The device's values replace the local ones without checks, so this can move the
            // state out of any value, CANCELED included.
            state.error = payload.error
            state.message = payload.message
            state.state = payload.state
            stateLiveData.value = state
        } else if (payload is TrainingInterruptedPayload) {
            // An interruption counts only while training is in progress; in any other state it is
            // dropped.
            if (isTrainingInProgress()) {
                state.state = "INTERRUPTED"
                stateLiveData.value = state
            }
        }
    }

    /**
     * Runs on the main thread, as setting LiveData value requires. The DLP path calls
     * handlePayload on whatever thread onRead is called on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoicePrintEvent(event: SpeakerEvent) {
        Logger2.tag("voiceprint").i("onVoicePrintEvent:${event.headerName}")
        val payload = event.payload
        if (payload is Payload) {
            handlePayload(payload)
        }
    }

    /**
     * Only logs the outcome; a failed write does not change the training state.
     */
    private class WriteResultCallback : IWriteToServerListener {
        override fun onSuccess() {
            Logger2.tag("voiceprint").d("show startRecord dlp write success")
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            Logger2.tag("voiceprint").d("show startRecord dlp write fail")
        }
    }
}
