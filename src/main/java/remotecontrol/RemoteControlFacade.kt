/*
 * Runs one remote-control session as a process-wide singleton. start registers payload and request
 * callbacks on the remote controller, sends the connect request after one second and arms a
 * 40-second timeout. A ready payload cancels the timeout and opens a VNC session onto the given
 * CanvasView, while a refusal or a failure picks a string resource and moves connectState to 2.
 * Changes made through updateConnectState are posted on EventBus as IntResult, and messages are
 * posted as StringHolder. clearData tears down the call, the VNC session and all pending handler
 * tasks, and it runs at the start of every start and in onDestroy.
 */
package remotecontrol

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.service.RemoteControllingUtil
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.view.control.CanvasView
import com.baidu.duer.superapp.show.RtcLoginHelper
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload
import com.lanreza.libvncclient.VncBridgeJNI
import com.obvovik.call.R
import app.call2.JsonUtils
import app.remotecontrol.MusicPlayerHelper
import app.socket.client.ResultCallback2
import message2.PayloadListener
import message2.RemoteControlController
import org.greenrobot.eventbus.EventBus
import vnc.VncController
import logging.Logger2
import remotecontrol2.RemoteControlEvents
import app.config8.IntResult
import app.config8.StringHolder

/**
 * Implements VncListener so the VncController created in startVnc reports connect success, failure
 * and breakage back here.
 */
class RemoteControlFacade private constructor() : VncController.VncListener {
    private var remoteService: RemoteControlController? = null
    private var rtcService: RtcWrapper? = null
    /**
     * Bound to the main looper, so the delayed request and the timeout run on the main thread;
     * clearData removes everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var vncSession: VncController? = null

    private var rtcCallback: PayloadListener? = null
    private var requestCallback: ResultCallback2? = null
    /**
     * Kept after startVnc so attachCanvas can apply the same touch restriction to a replacement
     * canvas.
     */
    private var displayTime: Int? = null
    private var disableRects: Array<out String>? = null
    /**
     * Set true either by a ready payload or by a refusal; the timeout task only tears down while
     * it is still false.
     */
    private var controlReady: Boolean = false
    /**
     * Starts at -1 before any session, then takes 0 while connecting, 1 once VNC connects and 2
     * when the session fails or ends; outside code can only read it.
     */
    var connectState = -1
        private set
    /**
     * Reset to true by start and flipped by toggleFlag; nothing in this class reads it.
     */
    var isActive = true
        private set

    /**
     * Runs 40 s after start: if neither a ready payload nor a refusal has arrived, it clears the
     * session with the timeout reason and posts a message without a toast.
     */
    private val timeoutTask = Runnable {
        //超时检查是否已启动控制
        if (!controlReady) {
            clearData("drop_call_remote_get_data_timeout")
            Logger2.tag(TAG).warn("ask for Remote_Control timeout")
            showMessage(R.string.asking_control_timeout, false)
        }
    }

    companion object {
        const val TAG = "RemoteControlFacade"
        /**
         * Volatile with the double check in getInstance: the first read skips the lock once an
         * instance exists, and the second read inside the lock stops two threads from each
         * creating one.
         */
        @Volatile
        private var instance: RemoteControlFacade? = null

        fun getInstance(): RemoteControlFacade {
            return instance ?: synchronized(this) {
                instance ?: RemoteControlFacade().also { instance = it }
            }
        }
    }

    /**
     * Takes the controller and wrapper instances once; the facade keeps these references for its
     * whole lifetime.
     */
    init {
        remoteService = RemoteControlController.instance
        rtcService = RtcWrapper.instance
    }

    /**
     * The remote side is released only while connecting (0) or connected (1); clearData then
     * always leaves the state at 2.
     */
    fun onDestroy() {
        Logger2.tag(TAG).warn("RemoteControlFacade onDestroy")
        // 1: connected, 0: connecting
        if (connectState == 1 ||
            connectState == 0) {
            releaseRemote()
        }
        clearData("drop_call_remote_clear_data_destroy")
    }

    /**
     * Posts only on a real change, so repeated calls with the same state, such as clearData after
     * a failure, send no duplicate event.
     */
    fun updateConnectState(state: Int) {
        if(state != connectState) {
            connectState = state
            EventBus.getDefault().post(IntResult(connectState))
        }
    }

    /**
     * msgOrId must be a string resource id; the text is always posted on EventBus and is shown as
     * a toast only when showToast is true.
     */
    fun showMessage(msgOrId: Int, showToast: Boolean) {
        val msg = BaseApplication.appContext.resources.getString(msgOrId)
        EventBus.getDefault().post(StringHolder(msg))
        if (showToast) {
            SystemUtils.showShortToast(BaseApplication.appContext, msg)
        }
    }

    fun start(canvasView: CanvasView, clientId: String, cuid: String,
              remoteCallUrl: String, isReconnect: Boolean) {
        // clearData ends at state 2, so connectState is reset to -1 without posting; the following
        // updateConnectState(0) then counts as a change and is posted.
        clearData("drop_call_remote_page_start")
        connectState = -1
        controlReady = false
        isActive = true
        updateConnectState(0)

        rtcCallback = object: PayloadListener {
            override fun onReset() {
            }

            override fun onPayloadUpdated(payload: RemoteControlPayload) {
                Logger2.tag(TAG).info("received dlp :doDeviceRemoteControlReply  onSuccess")
                RemoteControlEvents.trackEvent(
                    "evnonex://appserver/remote_control/RequestConfigureSuccess"
                )
                handler.removeCallbacks(timeoutTask)
                controlReady = true
                // The untyped payload data is written back to JSON with fastjson and parsed as
                // NemoReady, so handleReady must cope with a null or partial result.
                val ready = JsonUtils.fromJson(
                    JSON.toJSONString(payload.data),
                    RemoteControlPayload.NemoReady::class.java
                )
                handleReady(ready, canvasView)
            }

            override fun onPayloadReceived(payload: RemoteControlPayload) {
                Logger2.tag(TAG).info("received dlp :doRemoteControlReply")
                val reply = JsonUtils.fromJson(
                    JSON.toJSONString(payload.data),
                    RemoteControlPayload.Reply::class.java
                )
                // handleReply acts only on a refusal; an accepted reply does nothing here, and the
                // session goes on when the ready payload arrives.
                val remoteUrl = payload.localCallURL
                handleReply(remoteUrl, reply)
            }
        }

        requestCallback = object : ResultCallback2 {
            override fun onSuccess() {
                Logger2.tag(TAG).info("remoteControlRequest  onSuccess")
                RemoteControlEvents.trackEvent(
                    "evnonex://appserver/remote_control/SendRequestConfigureSuccess"
                )
                // On success the call is marked as in control, and remoteCallUrl is recorded as
                // the controller id.
                notifyControlState(true, "drop_call_remote_request_success")
                RemoteControllingUtil.setControllerId(remoteCallUrl)
            }

            override fun onFail(errCode: String, errMsg: String) {
                Logger2.tag(TAG).warn("remoteControlRequest  onFail:::errCode:::$errCode::errMsg::$errMsg")
                val params = HashMap<String, String>()
                params["status"] = errCode
                params["message"] = errMsg
                RemoteControlEvents.trackEvent(
                    "evnonex://appserver/remote_control/RequestConfigureFailure", params
                )
                // Only these three codes get a message; any other code moves to state 2 silently.
                when(errCode) {
                    "INVALID_ACCESS_PERMISSION" -> showMessage(
                        R.string.number_no_privacy_permission_tip, false)
                    "INVALID_DEVICE_STATUS" -> showMessage(
                        R.string.remote_control_fail_reason_offline, false)
                    "INVALID_CONNECTION_STATUS" -> showMessage(
                        R.string.dlp_write_fail_not_connected, false)
                }
                updateConnectState(2)
            }
        }

        remoteService?.setTarget(clientId, cuid, remoteCallUrl)
        remoteService?.setListener(rtcCallback)
        // The request waits 1000 ms and the timeout 40000 ms, both measured from start; clearData
        // cancels either one if teardown happens first.
        handler.postDelayed({
            remoteService?.requestConnect(requestCallback, isReconnect)
        }, 1000)
        handler.postDelayed(timeoutTask, 40000L)
    }

    private fun handleReply(localCallUrl: String, data: RemoteControlPayload.Reply) {
        if (!data.isAccept) {
            Logger2.tag(TAG).info("Failed: peer reject reason : " + data.reason)
            // For example, reason 5 picks the conflict_control text when the cached uid equals
            // localCallUrl and the conflict_control_device text otherwise; an unlisted code such
            // as 3 falls to peer_reject_control.
            val msgId = when (data.reason) {
                2 -> R.string.peer_busy
                20 -> R.string.str_reason_rejectcallmode
                4 -> R.string.peer_reject_control_conflict_call
                21 -> R.string.str_reason_disturb_call_mode
                6 -> R.string.peer_guiding
                5 -> {
                    val msgRes =
                        if (RtcLoginHelper.cachedUid == localCallUrl) {
                            R.string.peer_reject_control_conflict_control
                        } else {
                            R.string.peer_reject_control_conflict_control_device
                        }
                    msgRes
                }
                7 -> R.string.peer_rest_mode
                else -> R.string.peer_reject_control
            }
            // A refusal also cancels the timeout and sets controlReady, so the timeout cannot run
            // clearData later.
            handler.removeCallbacks(timeoutTask)
            controlReady = true
            showMessage(msgId, false)
            updateConnectState(2)
        }
    }

    private fun handleReady(data: RemoteControlPayload.NemoReady?, canvasView: CanvasView) {
        // A null payload or an empty linkId is treated as a failure: a message and state 2,
        // without tearing the call down here.
        if (data == null || TextUtils.isEmpty(data.linkId)) {
            Logger2.tag(TAG).info("Failed: peer connect to rfb failed : reason : " + (data?.reason ?: ""))
            RemoteControlEvents.trackEvent(
                "evnonex://appserver/remote_control/RequestConfigureInvalid"
            )
            showMessage(R.string.connect_to_rfb_failed, false)
            updateConnectState(2)
        } else {
            startVnc(
                data.linkId,
                data.proxyIP,
                data.proxyPort,
                data.scale,
                data.bpp,
                data.delayTime,
                data.disableRectString, canvasView)
            Logger2.tag(TAG).debug("___LinkId:__" + data.linkId +
                    " proxyIp=" + data.proxyIP +
                    " proxyPort=" + data.proxyPort +
                    " scale=" + data.scale + " bpp=" + data.bpp)
        }
    }

    fun setMute(isMute: Boolean) {
        rtcService?.getActiveCallManager()?.muteAudio(isMute)
    }

    fun notifyControlState(isInControl: Boolean, reason: String) {
        RemoteControllingUtil.setInControlling(isInControl, reason)
    }

    private fun startVnc(linkId: String?, proxyIP: String,
             proxyPort: Int?, scale: Int?, bpp: Int?, displayTime: Int?,
             disableRectData: String?, canvasView: CanvasView) {

        // The audio helper is switched off before the VNC session starts.
        rtcService?.getAudioHelper()?.setEnabled(false)
        // The rect data is split on commas, so "a,b" gives two entries and null stays null;
        // displayTime defaults to 0, so the !! below never sees null.
        this.disableRects = disableRectData?.split(",")?.toTypedArray()
        this.displayTime = displayTime ?: 0

        canvasView.setDisableTouchRects(this.displayTime!!, disableRects)

        vncSession = VncController()
        vncSession?.bindCanvas(canvasView)
        vncSession?.setListener(this)
        vncSession?.setBridge(VncBridgeJNI())
        // From here the remote controller gets a listener that only shows the exist_control_peer
        // message.
        remoteService?.setListener {
            showMessage(R.string.exist_control_peer, false)
        }

        MusicPlayerHelper.playRawResource(R.raw.connect_success)

        // With a null linkId no connection is attempted; otherwise a missing port, scale or bpp
        // defaults to 0, 3 or 16.
        if (linkId != null) {
            Logger2.tag(TAG).debug("onCreate#mLinkdID:" + linkId +
                    " mProxyIP:" + proxyIP + " mProxyPort:" + proxyPort +
                    " mScale:" + scale + " mBpp:" + bpp)
            RemoteControlEvents.trackEvent(
                "evnonex://appserver/remote_control/StartVNCConnect"
            )
            vncSession?.connect(
                linkId, proxyIP, proxyPort ?: 0,
                scale ?: 3,
                bpp ?: 16
            )
        }
    }

    override fun onConnectSuccess() {
        Logger2.tag(TAG).debug("onConnect Success ")
        RemoteControlEvents.trackEvent(
            "evnonex://appserver/remote_control/VNCConnectSuccess"
        )
        updateConnectState(1)
    }

    /**
     * The enum ordinal of the error is reported as the code, then the call is hung up, the state
     * moves to 2 and the failure message is posted.
     */
    override fun onConnectFailed(error: VncBridgeJNI.ConnectionError) {
        Logger2.tag(TAG).debug("onConnect onConnectFailed, error= " + error)
        val params = HashMap<String, String>()
        params["errorCode"] = error.ordinal.toString()
        RemoteControlEvents.trackEvent(
            "evnonex://appserver/remote_control/VNCConnectFailure", params
        )
        stopRtcCall("drop_call_remote_connect_failed")
        updateConnectState(2)
        showMessage(R.string.connect_to_rfb_failed, false)
    }

    override fun onConnectBroken() {
        Logger2.tag(TAG).debug("onConnect onConnectBroken")
        stopRtcCall("drop_call_remote_connect_broken")
        // If the state is already 2, for example after a connect failure or clearData, the message
        // is not shown again.
        if (connectState != 2) {
            updateConnectState(2)
            showMessage(R.string.peer_vnc_broken, false)
        }
    }

    /**
     * The in-control flag is always cleared, but the controller hangs up only when it reports a
     * non-blank remote call url.
     */
    fun stopRtcCall(reason: String) {
        RemoteControllingUtil.setInControlling(false, reason)
        val url = remoteService?.getRemoteCallUrl()
        if (!url.isNullOrBlank()) {
            remoteService?.hangUp(null)
        }
    }

    fun stopVncConnect() {
        vncSession?.disconnect()
    }

    fun disposeVnc() {
        vncSession?.release()
    }

    fun clearRtcData(reason: String) {
        rtcService?.getActiveCallManager()?.pridaTix(reason)
    }

    /**
     * Order matters: hang up the call, disconnect and release VNC, and clear call-manager data
     * before dropping the references; removeCallbacksAndMessages(null) also cancels the pending
     * request and the timeout.
     */
    fun clearData(reason: String) {
        Logger2.tag(TAG).info("clearData")
        stopRtcCall(reason)
        stopVncConnect()
        disposeVnc()
        clearRtcData(reason)

        vncSession = null
        disableRects = null
        rtcCallback = null
        requestCallback = null
        updateConnectState(2)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Before any session has started, displayTime is null and becomes 0 here, and disableRects is
     * null.
     */
    fun attachCanvas(canvasView: CanvasView) {
        canvasView.setDisableTouchRects(displayTime ?: 0, disableRects)
        vncSession?.attachCanvas(canvasView)
    }

    fun stopStream() {
        remoteService?.stopStream(null)
    }

    fun toggleFlag() {
        isActive = !isActive
    }

    fun releaseRemote() {
        remoteService?.release(null)
    }
}
