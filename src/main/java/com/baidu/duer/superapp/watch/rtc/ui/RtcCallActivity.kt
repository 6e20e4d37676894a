/*
 * Runs one video call with a watch, either incoming or outgoing, from ringing through the
 * connected call to teardown. Intent extras choose the room, user and device, and a call delegate
 * owns the visible controls until it is swapped for an in-call delegate. For an outgoing call the
 * room is created and logged into at once, and the gateway is then asked to start the call and
 * re-asked until the call is answered; for an incoming call this waits until the gateway confirms
 * the accept. Room callbacks and RtcCallManager events are re-posted onto one main-thread Handler,
 * which also holds every timeout, and isCallEnded lets only the first teardown path run.
 */
package com.baidu.duer.superapp.watch.rtc.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.util5.SystemUtils
import com.baidu.duer.superapp.commonui.RoundedImageView
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.rtc.service.RtcCallListener
import com.baidu.duer.superapp.watch.rtc.service.RtcCallManager
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.baidu.rtc.BaiduRtcRoom
import com.baidu.rtc.RTCVideoView
import com.baidu.rtc.RtcParameterSettings
import java.nio.ByteBuffer
import http.HttpCallback2
import report.RtcCallReporter
import logging.Logger2

/**
 * The overrides H1, y1 and v receive room callbacks, and the RtcCallListener methods receive
 * events from RtcCallManager that are filtered through isCurrentCall; handlers that touch UI or
 * call state are re-posted to handler.
 */
class RtcCallActivity : BaseActivity(), com.baidu.rtc.BaiduRtcRoom.a, RtcCallListener {
    private var userDeviceId: String? = ""
    private var token: String? = ""
    private var username: String? = ""
    private var roomName: String? = ""
    private var userId: Long = 0
    private lateinit var beforeCallRootView: View
    private lateinit var answerView: View
    private lateinit var rejectView: View
    private lateinit var videoInfoLayout: View
    private lateinit var videoTipsView: TextView
    private lateinit var videoAvatarView: RoundedImageView
    private lateinit var videoNameView: TextView
    private lateinit var localVideoView: RTCVideoView
    private lateinit var remoteVideoView: RTCVideoView
    private lateinit var inCallingRootView: View
    /**
     * Set by hangUp, endCall and rejectCall; once it is true all three return at once, so a second
     * failure, timeout or remote hang-up cannot show another toast or tear the call down again.
     */
    private var isCallEnded: Boolean = false
    private var callDelegate: CallDelegate? = null
    private var isIncomingCall: Boolean = false
    /**
     * Every finishAfterDelay call clears this. It stays true only when the activity is destroyed
     * without any of this class's end paths, and in that case onDestroy notifies RtcCallManager
     * itself.
     */
    private var shouldAutoHangUp: Boolean = true

    /**
     * Stays null until initData runs, which happens at once for an outgoing call and only after a
     * confirmed accept for an incoming one; every use goes through ?., so a teardown before that
     * point does nothing to the room.
     */
    private var rtcRoom: BaiduRtcRoom? = null

    /**
     * Runs every timeout and every re-posted room callback on the main thread; onDestroy clears it
     * entirely.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The Runnables are kept as fields so that removeCallbacks can cancel the same instances that
     * were posted.
     */
    private val ringTimeoutTask = Runnable { onRingTimeout() }

    private val callTimeoutTask = Runnable { onCallTimeout() }

    private val peerReconnectTask = Runnable { onCallLost() }

    /**
     * Despite its name, this task runs retryCall, which re-arms the task through
     * scheduleHangUpFallback and so forms a resend loop every 10 s.
     */
    private val hangUpTask = Runnable { retryCall() }

    companion object {
        const val TAG: String = "RtcCallActivity"
        /**
         * An incoming call rings for 60 s before rejectCall runs; an outgoing call waits 160 s
         * before it ends with the no-answer message.
         */
        const val RING_TIMEOUT_MS = 60000L
        const val CALL_TIMEOUT_MS = 160000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the call screen show over the lock screen and keeps the display on for the whole
        // call.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        setContentView(R.layout.watch_rtc_call_activity)
        // initExtras must run before initView, because initView branches on isIncomingCall and
        // looks up the watch by userDeviceId.
        initExtras()
        initView()
    }

    fun initExtras() {
        // With no extras, userId stays 0, the strings are null and isIncomingCall is false, so a
        // bare intent is handled as an outgoing call; a null roomName or dusn later makes
        // startCall, retryCall and the gateway notifications skip.
        userId = intent?.getLongExtra("userid", 0L) ?: 0L
        username = intent?.getStringExtra("username")
        roomName = intent?.getStringExtra("roomname")
        token = intent?.getStringExtra("token")
        userDeviceId = intent?.getStringExtra("dusn")
        Logger2.tag(TAG).e("initExtras mUserId is $userId, mRoomName is $roomName")
        isIncomingCall = intent != null && intent.getBooleanExtra("isincomingcall", false)
    }

    fun initView() {
        beforeCallRootView = findViewById(R.id.before_call_layout)
        videoAvatarView = findViewById(R.id.video_avatar)

        // If the callback gets an empty avatar value, the default drawable is shown instead of
        // loading a URL.
        SettingUtils.getWatchAvatarSync(SettingUtils.findWatchBySn(userDeviceId)) {
            if (TextUtils.isEmpty(it)) {
                videoAvatarView.setImageResource(R.drawable.watch_setting_default_avatar)
            } else {
                ImageLoader2.loadUrl(this, it, videoAvatarView)
            }
        }

        videoNameView = findViewById(R.id.video_name)
        videoNameView.text = SettingUtils.getDeviceNameBySn(userDeviceId)
        videoTipsView = findViewById(R.id.video_tip)
        answerView = findViewById(R.id.answer_layout)
        rejectView = findViewById(R.id.reject_layout)
        videoInfoLayout = findViewById(R.id.video_info_layout)
        remoteVideoView = findViewById(R.id.video_view)
        localVideoView = findViewById(R.id.video_mine)
        // Keeps the local preview surface drawn above the full-screen remote video.
        localVideoView.setZOrderOnTop(true)
        inCallingRootView = findViewById(R.id.calling_control_root_view)
        // For an incoming call the answer button stays, the 60 s ring timer starts and no room
        // exists yet. For an outgoing call the answer button is hidden, the room is created and
        // logged into immediately, and the 160 s no-answer timer starts.
        if (isIncomingCall) {
            callDelegate = RtcIncomingCallDelegate(this, beforeCallRootView)
            videoTipsView.text = getString(com.obvovik.call.R.string.incoming_call)
            handler.postDelayed(ringTimeoutTask, RING_TIMEOUT_MS)
        } else {
            callDelegate = RtcOutgoingCallDelegate(this, beforeCallRootView)
            videoTipsView.text = getString(com.obvovik.call.R.string.call_to_wait)
            answerView.visibility = View.GONE
            setupVideo()
            handler.postDelayed(callTimeoutTask, CALL_TIMEOUT_MS)
        }
        callDelegate?.onShow()
        // The listener is registered after the delegate is shown, and onDestroy removes it.
        RtcCallManager.instance.addListener(this)
    }

    fun onSessionReset() {
    }

    /**
     * Runs when y1 reports event 104. Cancelling the pending tasks first stops the ring timer, the
     * no-answer timer and the resend loop, and only then are the in-call controls shown.
     */
    fun onUserJoined() {
        cancelPendingTasks()
        switchToInCallView()
    }

    /**
     * Codes 436 and 10000 end the call as failed, 402 ends it as lost, and any other code is only
     * logged; each action is posted so that it runs on the main thread.
     */
    override fun H1(msgId: Int) {
        Logger2.tag(TAG).e("onErrorInfoUpdate errorInfo is: $msgId")
        when (msgId) {
            436, 10000 -> {
                handler.post { onCallFailed() }
            }

            402 -> {
                handler.post { onErrorCallLost() }
            }

            else -> {
            }
        }
    }

    /**
     * Reached through event 100 in y1. Only the caller then asks the gateway to ring the watch,
     * because the incoming side already told the gateway in acceptCall.
     */
    fun onLoginSucceeded() {
        if (!isIncomingCall) {
            startCall()
        }
    }

    fun hangUpFromRoom() {
        endCallNormally()
    }

    /**
     * Status 40009 picks the busy message; any other status, including null, shows the generic
     * rejection text.
     */
    override fun onCallRejected(roomName: String?, userDeviceId: String?, statusCode: String?) {
        if (!isCurrentCall(roomName, userDeviceId)) {
            return
        }
        cancelPendingTasks()
        val msg = if ("40009" == statusCode) {
            getString(R.string.watch_rtc_call_in_call)
        } else {
            getString(R.string.watch_rtc_tips_reject_call)
        }
        endCall(msg)
    }

    override fun onCallHungUp(roomName: String?, userDeviceId: String?) {
        if (!isCurrentCall(roomName, userDeviceId)) {
            return
        }
        cancelPendingTasks()
        endCallNormally()
    }

    /**
     * Only shows a toast; the call keeps running.
     */
    override fun onNoVideo(roomName: String?, userDeviceId: String?, msg: String?) {
        if (!isCurrentCall(roomName, userDeviceId)) {
            return
        }
        if (msg != null) {
            SystemUtils.showShortToast(this, msg)
        }
    }

    /**
     * TextUtils.equals and Kotlin == both treat two nulls as equal, so an event with a null room
     * and a null device matches an activity that was started without those extras.
     */
    fun isCurrentCall(roomName: String?, userDeviceId: String?): Boolean {
        return TextUtils.equals(roomName, this@RtcCallActivity.roomName)
                && userDeviceId == this@RtcCallActivity.userDeviceId
    }

    /**
     * Event 100 leads to onLoginSucceeded, 104 to onUserJoined, 101 and 102 to a failed call, 103
     * to a lost call and 301 to a normal hang-up; any other type is only logged.
     */
    override fun y1(eventType: Int, eventId: Long, eventMsg: String) {
        Logger2.tag(TAG).e("onRoomEventUpdate roomEvents is: $eventType, data is $eventId, extra_info is $eventMsg")
        when (eventType) {
            100 -> {
                Logger2.tag(TAG).e("onRoomEventUpdate: login ok...")
                handler.post { onLoginSucceeded() }
            }
            104 -> {
                Logger2.tag(TAG).e("onRoomEventUpdate onUserJoinedRoom id: $eventId" + "name: " + eventMsg)
                handler.post { onUserJoined() }
            }
            101, 102 -> {
                handler.post { onRoomCallFailed() }
            }
            103 -> {
                handler.post { onRoomLeft() }
            }
            301 -> {
                handler.post { hangUpFromRoom() }
            }
        }
    }

    override fun x1(audioTotalInfo: Int) {
    }

    override fun w1(data: ByteBuffer) {
    }

    /**
     * State 2001 cancels a pending reconnect timer. State 2002 starts a timer that ends the call
     * as lost after 3000 ms unless 2001 arrives first. State 2003 ends the call as lost at once,
     * and states 2100 to 2109 only show a bad-network toast.
     */
    override fun v(peerConnectStates: Int) {
        Logger2.tag(TAG).e("onPeerConnectStateUpdate connecStates is: $peerConnectStates")
        when (peerConnectStates) {
            2001 -> {
                handler.removeCallbacks(peerReconnectTask)
            }
            2002 -> {
                handler.postDelayed(peerReconnectTask, 3000)
            }
            2003 -> {
                handler.post { onPeerReconnectFailed() }
            }
            in 2100..2109 -> {
                handler.post { showBadNetwork() }
            }
        }
    }

    override fun D0(streamId: Array<String>) {
    }

    /**
     * The order matters: initData creates rtcRoom, the two views are attached to it, and only
     * after that are the parameters applied and the login started.
     */
    fun setupVideo() {
        this.initData()
        rtcRoom?.setLocalDisplay(this.localVideoView)
        rtcRoom?.setRemoteDisplay(this.remoteVideoView)
        configureRtcParams()
    }

    /**
     * The parameters are applied before the login call, and the login result comes back later
     * through y1.
     */
    fun configureRtcParams() {
        val paramSettings = RtcParameterSettings.a()
        paramSettings.k = 10
        paramSettings.l = 900
        paramSettings.m = 900
        paramSettings.h = "176x144"
        paramSettings.C = true
        paramSettings.d = "H263"
        paramSettings.c = false
        paramSettings.u = 5000
        paramSettings.v = 5000
        paramSettings.E = true
        paramSettings.M = true
        paramSettings.N = true
        paramSettings.P = true
        rtcRoom?.setParamSettings(paramSettings, RtcParameterSettings.RtcParamSettingType.RTC_PARAM_SETTINGS_ALL)
        rtcRoom?.loginRtcRoomWithRoomName(roomName, userId, username)
    }

    /**
     * peerReconnectTask is left alone here; only state 2001 or onDestroy clears it.
     */
    fun cancelPendingTasks() {
        handler.removeCallbacks(ringTimeoutTask)
        handler.removeCallbacks(callTimeoutTask)
        handler.removeCallbacks(hangUpTask)
    }

    /**
     * The room is destroyed right away and the screen closes shortly after; without a room name or
     * device, no reject request is sent and the activity finishes at once.
     */
    fun rejectCall() {
        if (isCallEnded) {
            return
        }
        isCallEnded = true
        cancelPendingTasks()

        if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(userDeviceId)) {
            GatewayHttpWatchHelper().rejectCall(
                roomName!!,
                userDeviceId!!,
                object : HttpCallback2<String?>() {
                    override fun onSuccess(response: String?) {
                        Logger2.tag(TAG).e("rejectCall success...")
                        finishAfterDelay(200)
                    }

                    override fun onFail(code: Int, errorMsg: String?) {
                        Logger2.tag(TAG).w("rejectCall fail..." + errorMsg)
                        finishAfterDelay(200)
                    }
                }
            )
            rtcRoom?.logoutRtcRoom()
            rtcRoom?.destroy()
            // This is a fallback for a gateway reply that never comes; finishIfAlive makes
            // whichever delayed finish fires second do nothing.
            finishAfterDelay(5000)
        } else {
            rtcRoom?.logoutRtcRoom()
            rtcRoom?.destroy()
            finishAfterDelay(0)
        }
    }

    /**
     * Codes 40008 and 40009 stop the resend loop and close the screen at once with the matching
     * toast; other failures are only logged, so the resends go on.
     */
    fun startCall() {
        if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(userDeviceId)) {
            return
        }
        GatewayHttpWatchHelper().startCall(
            roomName!!,
            userDeviceId!!,
            object : HttpCallback2<String?>() {
                override fun onSuccess(response: String?) {
                    Logger2.tag(TAG).e("startCall success, resp is $response")
                }

                override fun onFail(code: Int, errorMsg: String?) {
                    Logger2.tag(TAG).w("startCall fail, code is $code, msg is $errorMsg")
                    when (code) {
                        40008 -> {
                            SystemUtils.showShortToast(this@RtcCallActivity, R.string.watch_rtc_call_in_cd)
                            handler.removeCallbacks(hangUpTask)
                            finishAfterDelay(0)
                        }
                        40009 -> {
                            SystemUtils.showShortToast(this@RtcCallActivity, R.string.watch_rtc_call_in_call)
                            handler.removeCallbacks(hangUpTask)
                            finishAfterDelay(0)
                        }
                    }
                }
            }
        )
        // The first resend is armed 10 s after the request is sent, whatever the reply turns out
        // to be.
        scheduleHangUpFallback()
    }

    /**
     * Each run resends the request and re-arms itself, so resends go out every 10 s until
     * onUserJoined, a hang-up, a 40008 or 40009 reply, or the 160 s no-answer timer cancels them.
     */
    fun retryCall() {
        if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(userDeviceId)) {
            return
        }
        GatewayHttpWatchHelper().retryCall(
            roomName!!,
            userDeviceId!!,
            object : HttpCallback2<String?>() {
                override fun onSuccess(response: String?) {
                    Logger2.tag(TAG).e("retryCall success, resp is $response")
                }

                override fun onFail(code: Int, errorMsg: String?) {
                    Logger2.tag(TAG).e("retryCall fail, code is $code")
                }
            }
        )
        scheduleHangUpFallback()
    }

    // Re-sends the call request every 10 s until the pending tasks are cancelled
    fun scheduleHangUpFallback() {
        // Removing the task first keeps at most one resend pending, even when startCall and
        // retryCall both arm it.
        handler.removeCallbacks(hangUpTask)
        handler.postDelayed(hangUpTask, 10000L)
    }

    /**
     * The ring timer is cancelled before the request so that it cannot reject the call while the
     * accept is still pending; the room is created only once the gateway confirms.
     */
    fun acceptCall() {
        val reporter = RtcCallReporter
        reporter.onCallAccepted()

        cancelPendingTasks()
        if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(userDeviceId)) {
            GatewayHttpWatchHelper().notifyCallReceived(
                roomName!!,
                userDeviceId!!,
                object : HttpCallback2<String?>() {
                    override fun onSuccess(response: String?) {
                        Logger2.tag(TAG).e("acceptCall success...")
                        // Covers a hang-up, timeout or destroy that happened while the request was
                        // pending, so no room is created for a call that has already ended.
                        if (isCallEnded || isDestroyed || isFinishing) {
                            return
                        }
                        setupVideo()
                        switchToInCallView()
                    }

                    override fun onFail(code: Int, errorMsg: String?) {
                        Logger2.tag(TAG).w("acceptCall fail, code is $code, msg is $errorMsg")
                        hangUp(R.string.watch_rtc_call_fail)
                    }
                }
            )
        } else {
            SystemUtils.showShortToast(this, R.string.watch_rtc_call_fail)
            finishAfterDelay(0)
        }
    }

    /**
     * Any call to this method, even one with a delay, marks the exit as intentional, so onDestroy
     * skips its own hang-up notice. A delay of 0 or less finishes at once; a longer delay
     * schedules finishIfAlive, so several queued finishes do no harm.
     */
    fun finishAfterDelay(delay: Long) {
        shouldAutoHangUp = false
        if (delay <= 0) {
            if (!isDestroyed && !isFinishing) {
                this@RtcCallActivity.finish()
            }
        } else {
            handler.postDelayed({
                finishIfAlive()
            }, delay)
        }
    }

    fun finishIfAlive() {
        if (!isDestroyed && !isFinishing) {
            this@RtcCallActivity.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        callDelegate?.onPause()
    }

    override fun onResume() {
        super.onResume()
        callDelegate?.onResume()
        onSessionReset()
    }

    override fun onDestroy() {
        super.onDestroy()
        rtcRoom?.logoutRtcRoom()
        rtcRoom?.destroy()
        // If no end path ran, an incoming-call delegate triggers hangUpRoom and any other delegate
        // triggers reportCallDuration; after switchToInCallView the delegate is
        // RtcInCallingDelegate, so an incoming call that was answered also takes the reporting
        // branch.
        if (shouldAutoHangUp) {
            if (callDelegate is RtcIncomingCallDelegate) {
                Logger2.tag(TAG).e("onDestroy with swipe, auto reject")
                RtcCallManager.instance.hangUpRoom(roomName, userDeviceId)
            } else {
                Logger2.tag(TAG).e("onDestroy with swipe, auto hangup")
                RtcCallManager.instance.reportCallDuration(roomName, userDeviceId, callDelegate?.getPriority() ?: 0)
            }
        }
        RtcCallManager.instance.removeListener(this)
        callDelegate?.onDestroy()
        onSessionReset()
        // Drops every queued timeout, resend, reconnect timer and delayed finish, so none of them
        // runs on the destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    fun onCallFailed() {
        hangUp(R.string.watch_rtc_call_fail)
    }

    fun onCallLost() {
        hangUp(R.string.watch_rtc_call_lost)
    }

    /**
     * Works like hangUp, except that it cancels only the resend loop and takes text rather than a
     * resource id; onCallRejected cancels the other tasks before it calls this method.
     */
    fun endCall(string: String) {
        if (isCallEnded) {
            return
        }
        handler.removeCallbacks(hangUpTask)
        isCallEnded = true
        SystemUtils.showShortToast(this, string)
        rtcRoom?.logoutRtcRoom()
        rtcRoom?.destroy()
        if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(userDeviceId)) {
            // An incoming-call delegate finishes after 1000 ms without telling the gateway; a
            // caller, or an answered call whose delegate was swapped, first sends notifyCallHungUp
            // with the delegate priority (0 if there is no delegate) and finishes 1000 ms after
            // the reply.
            if (callDelegate is RtcIncomingCallDelegate) {
                finishAfterDelay(1000)
            } else {
                GatewayHttpWatchHelper().notifyCallHungUp(
                    roomName!!,
                    userDeviceId!!,
                    callDelegate?.getPriority() ?: 0,
                    object : HttpCallback2<String?>() {
                        override fun onSuccess(response: String?) {
                            Logger2.tag(TAG).e("callHungUp success...")
                            finishAfterDelay(1000)
                        }

                        override fun onFail(code: Int, errorMsg: String?) {
                            Logger2.tag(TAG).w("callHungUp fail, code is $code")
                            finishAfterDelay(1000)
                        }
                    }
                )
            }
        }
        // Fallback finish after 5000 ms whatever the gateway does; it is also the only finish when
        // the room name or device is empty.
        finishAfterDelay(5000)
    }

    fun onPeerReconnectFailed() {
        hangUp(R.string.watch_rtc_call_lost)
    }

    fun showBadNetwork() {
        SystemUtils.showShortToast(this, R.string.watch_rtc_call_bad_network)
    }

    fun onRingTimeout() {
        rejectCall()
    }

    fun onCallTimeout() {
        endCall(getString(R.string.watch_rtc_tips_no_answer))
    }

    fun onRoomLeft() {
        hangUp(R.string.watch_rtc_call_lost)
    }

    fun onErrorCallLost() {
        hangUp(R.string.watch_rtc_call_lost)
    }

    fun onRoomCallFailed() {
        hangUp(R.string.watch_rtc_call_fail)
    }

    fun endCallNormally() {
        hangUp(R.string.watch_rtc_call_end)
    }

    /**
     * msg goes straight to showShortToast, and null shows nothing; every caller here passes a
     * string resource id.
     */
    fun hangUp(msg: Any?) {
        if (isCallEnded) {
            return
        }
        isCallEnded = true
        cancelPendingTasks()
        if (msg != null) {
            SystemUtils.showShortToast(this, msg)
        }
        rtcRoom?.logoutRtcRoom()
        rtcRoom?.destroy()
        // The finish rules mirror endCall, so a change to one usually belongs in the other too.
        if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(userDeviceId)) {
            if (callDelegate is RtcIncomingCallDelegate) {
                finishAfterDelay(1000)
            } else {
                GatewayHttpWatchHelper().notifyCallHungUp(
                    roomName!!,
                    userDeviceId!!,
                    callDelegate?.getPriority() ?: 0,
                    object : HttpCallback2<String?>() {
                        override fun onSuccess(response: String?) {
                            Logger2.tag(TAG).e("callHungUp success...")
                            finishAfterDelay(1000)
                        }

                        override fun onFail(code: Int, errorMsg: String?) {
                            Logger2.tag(TAG).w("callHungUp fail, code is $code")
                            finishAfterDelay(1000)
                        }
                    }
                )
            }
        }
        finishAfterDelay(5000)
    }

    /**
     * The delegate is replaced only when the current one is not floating. The old delegate is
     * destroyed before the new one is shown, and the in-call delegate receives rtcRoom, which is
     * still null if no room was created.
     */
    fun switchToInCallView() {
        if (callDelegate != null && !callDelegate!!.isFloating()) {
            callDelegate!!.onDestroy()
            callDelegate = RtcInCallingDelegate(this, inCallingRootView, rtcRoom)
            callDelegate!!.onShow()
            videoInfoLayout.setBackgroundColor(Color.parseColor("#333333"))
        }
    }

    /**
     * Only setupVideo calls this. Each call creates a new room instance and registers this
     * activity as its delegate, which is how room callbacks reach H1, y1, v and the other
     * overrides.
     */
    fun initData() {
        rtcRoom = BaiduRtcRoom.initWithAppID(this, "YOUR_RTC_APP_ID", token)
        rtcRoom?.enableAns(false)
        rtcRoom?.setBaiduRtcRoomDelegate(this)
        rtcRoom?.setMediaServerURL("wss://rtc.exp.bcelive.com/janus")
    }

}
