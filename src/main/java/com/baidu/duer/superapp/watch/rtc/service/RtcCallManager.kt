/*
 * Starts and receives video calls with watches and passes call-state messages on to listeners. An
 * outgoing call first checks a numeric device ID: the watch must be connected and the in-class
 * block must not apply. It then makes sure camera and microphone permissions are granted, fetches
 * an RTC token for a new session and opens RtcCallActivity. Incoming messages arrive as
 * BtStateEvent through EventBus, so registerEventBus must run first. onRtcMessageEvent parses them
 * and either starts the incoming flow or sends hang-up, reject and no-video notices to every
 * registered RtcCallListener. Both directions fetch a token and launch the same Intent, differing
 * in room name, the dusn extra and the isincomingcall flag.
 */
package com.baidu.duer.superapp.watch.rtc.service

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.rtc.IncomingCallHelper
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.rtc.ui.RtcCallActivity
import com.baidu.duer.superapp.watch.setting.WatchTipsBarManager
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import event.BtStateEvent
import com.alibaba.android.arouter.launcher.ARouter
import watch2.WatchDeviceHelper
import http.HttpCallback2
import java.util.ArrayList
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util5.SystemUtils

/**
 * Meant to be used through the shared instance, since the event handler routes every notification
 * through it rather than through this.
 */
class RtcCallManager {
    companion object {
        const val TAG = "RtcCallManager"
        const val CODE_SUCCESS = 0
        const val CODE_ROOM_BUSY = 40008
        const val CODE_ROOM_CLOSED = 40009

        @JvmStatic
        val instance: RtcCallManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RtcCallManager()
        }

        @JvmStatic
        fun onChangeSettingClick(view: View) {
            ARouter.getInstance()
                    .build("/watch/ClassForbidActivity")
                    .withBoolean("KEY_NEED_CLOUD_DATA", true)//请求云端数据
                    .navigation()
        }

        @JvmStatic
        fun onTryLaterClick(view: View) {
        }
    }

    /**
     * Listeners are called in the order they were added; addListener keeps out duplicates, so each
     * listener gets a notice once.
     */
    private val listeners = ArrayList<RtcCallListener>()

    fun addListener(listener: RtcCallListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: RtcCallListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Runs the device checks before the permission step; either check can stop the call before any
     * permission prompt or network request.
     */
    fun startCall(userDeviceId: String) {
        Logger.tag(TAG).info("startCall, userDeviceId is $userDeviceId")
        try {
            // A non-numeric ID gives null and skips both checks, so "abc" goes straight to the
            // permission step and the token request.
            val userDeviceIdLong = userDeviceId.toLongOrNull()
            if (userDeviceIdLong != null) {
                // No watch found for the ID gives null, which is not equal to 2, so a missing
                // watch also counts as offline.
                val deviceConnected = SettingUtils.findWatchByUserDeviceId(userDeviceIdLong)?.connectionState == 2
                if (!deviceConnected) {
                    SettingUtils.showWatchOfflineDialog()
                    return
                }
                // Returns true only when the dialog was actually shown, and in that case the call
                // is abandoned.
                if (showInClassForbidDialog(userDeviceIdLong)) {
                    //上课禁止功能开启，不让拨打视频电话
                    return
                }
            }
        } catch (e: Exception) {
        }

        val needPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Both the camera and the record-audio permission must be granted; any denied one sends
        // the flow to the request below.
        val denied = PermissionUtils.getDeniedPermissions(BaseApplication.appContext, needPermissions)
        if (denied.isEmpty()) {
            startOutgoingCall(userDeviceId)
        } else {
            //申请权限
            PermissionUtils.requestPermissions(BaseApplication.appContext, needPermissions, object : SuperPermissionCallback(ActivityLifecycleManager.getInstance().lastActivity) {
                override fun onGranted(permissions: Array<String>?) {
                    super.onGranted(permissions)
                    startOutgoingCall(userDeviceId) //用户允许权限，发起通话
                }
            })
        }
    }

    private fun startOutgoingCall(userDeviceId: String) {
        // The room name is a new session ID built from the watch's device ID and is then used both
        // for the token request and as the room extra.
        val roomName = WatchDeviceHelper.createSessionId(userDeviceId)
        val userid = WatchDeviceHelper.currentUserId()
        val timestamp = WatchDeviceHelper.currentTimeSeconds()
        GatewayHttpWatchHelper().fetchRtcToken(roomName, timestamp, object : HttpCallback2<String?>() {
            override fun onSuccess(data: String?) {
                try {
                    Logger.tag(TAG).info("outgoing call, fetchRtcToken, resp received")
                    // A null or malformed body, or a missing field, throws and is caught below,
                    // giving the same failure toast as an empty token.
                    val respJSON = JSON.parseObject(data)
                    val token: String? = respJSON.getString("rtcToken")
                    if (TextUtils.isEmpty(token)) {
                        SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_fail)
                    } else {
                        val intent = Intent(BaseApplication.appContext, RtcCallActivity::class.java)
                        intent.putExtra("userid", userid)
                        intent.putExtra("roomname", roomName)
                        intent.putExtra("username", userid.toString())
                        intent.putExtra("token", token)
                        // The watch ID is sent with an @HARD suffix here, while the incoming path
                        // passes its device ID through unchanged.
                        intent.putExtra("dusn", "$userDeviceId@HARD")
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        BaseApplication.appContext.startActivity(intent)
                    }
                } catch (e: Exception) {
                    SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_fail)
                }
            }

            override fun onFail(code: Int, message: String?) {
                Logger.tag(TAG).warn("outgoing call, fetchRtcToken fail, code is $code, msg is $message")
                SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_fail)
            }
        })
        // Counted as soon as the request is sent, whatever the token response turns out to be.
        HomeStatistics.reportVoiceVideoCallOutgoing()
    }

    /**
     * timestamp is in seconds and is only checked when isFromOpenPayload is true; the EventBus
     * path passes false and 0.
     */
    fun handleIncomingCall(roomId: String?, dumiUserDeviceId: String?, isFromOpenPayload: Boolean, timestamp: Long) {
        // A second call while one is active is rejected on the server through hangUpRoom, and no
        // UI is shown.
        if (isInCall()) { //当前正在通话中，对端发起第二次通话 ，忙线拒接
            hangUpRoom(roomId, dumiUserDeviceId)
            return
        }
        // If the app is in the background and the call did not come from an open payload, nothing
        // happens at all.
        if (ActivityLifecycleManager.getInstance().isAppForeground || isFromOpenPayload) { //前台
            if (isFromOpenPayload) {
                val now = System.currentTimeMillis() / 1000
                // With timestamp 1000, now 1059 gives 59 and the call proceeds, while now 1060
                // gives 60 and shows the remote hung-up toast instead.
                if (now - timestamp >= 60) {
                    SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_remote_hung_up)
                    return
                }
            }
            startIncomingCall(roomId, dumiUserDeviceId)
        }
    }

    fun startIncomingCall(roomId: String?, dumiUserDeviceId: String?) {
        // TextUtils.isEmpty is true for null too, so past this point roomId is non-null and the !!
        // below cannot throw.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(dumiUserDeviceId)) {
            return
        }
        val userid = WatchDeviceHelper.currentUserId()
        val timestamp = WatchDeviceHelper.currentTimeSeconds()
        // The incoming side joins the caller's existing room, so the token is fetched for roomId
        // instead of a new session ID.
        GatewayHttpWatchHelper().fetchRtcToken(roomId!!, timestamp, object : HttpCallback2<String?>() {
            override fun onSuccess(data: String?) {
                try {
                    Logger.tag(TAG).info("incoming call, fetchRtcToken, resp received")
                    val respJSON = JSON.parseObject(data)
                    val token: String? = respJSON.getString("rtcToken")
                    if (TextUtils.isEmpty(token)) {
                        SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_fail)
                    } else {
                        val intent = Intent(BaseApplication.appContext, RtcCallActivity::class.java)
                        intent.putExtra("userid", userid)
                        intent.putExtra("roomname", roomId)
                        intent.putExtra("username", userid.toString())
                        intent.putExtra("token", token)
                        intent.putExtra("dusn", dumiUserDeviceId)
                        // This flag is the only extra the outgoing path does not set.
                        intent.putExtra("isincomingcall", true)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        BaseApplication.appContext.startActivity(intent)
                    }
                } catch (e: Exception) {
                    SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_fail)
                }
            }

            override fun onFail(code: Int, message: String?) {
                Logger.tag(TAG).warn("incoming call, fetchRtcToken fail, code is $code, msg is $message")
                SystemUtils.showShortToast(BaseApplication.appContext, R.string.watch_rtc_call_fail)
            }
        })
    }

    /**
     * Does nothing unless both IDs are present; the null callback means the server's answer is
     * ignored.
     */
    fun reportCallDuration(roomId: String?, dumiUserDeviceId: String?, duration: Int) {
        if (roomId != null && dumiUserDeviceId != null) {
            GatewayHttpWatchHelper().notifyCallHungUp(roomId, dumiUserDeviceId, duration, null)
        }
    }

    /**
     * Used for the busy case in handleIncomingCall; like reportCallDuration, it skips null IDs and
     * ignores the reply.
     */
    fun hangUpRoom(roomId: String?, dumiUserDeviceId: String?) {
        if (roomId != null && dumiUserDeviceId != null) {
            GatewayHttpWatchHelper().rejectCall(roomId, dumiUserDeviceId, null)
        }
    }

    fun isRtcActivityShowing(): Boolean {
        // False when no activity is tracked, because a null lastActivity is not an
        // RtcCallActivity.
        return ActivityLifecycleManager.getInstance().lastActivity is RtcCallActivity
    }

    fun isInCall(): Boolean {
        // Counts as in a call if either the RTC screen is on top or the separate incoming-call
        // screen is in the foreground.
        return isRtcActivityShowing() || IncomingCallHelper.isCallActivityForeground()
    }

    private fun notifyCallRejected(roomId: String?, dumiUserDeviceId: String?, status: String?) {
        listeners.forEach {
            it.onCallRejected(roomId, dumiUserDeviceId, status)
        }
    }

    private fun notifyNoVideo(roomId: String?, dumiUserDeviceId: String?, msg: String?) {
        listeners.forEach {
            it.onNoVideo(roomId, dumiUserDeviceId, msg)
        }
    }

    private fun notifyCallHungUp(roomId: String?, dumiUserDeviceId: String?) {
        listeners.forEach {
            it.onCallHungUp(roomId, dumiUserDeviceId)
        }
    }

    fun showInClassForbidDialog(dumiUserDeviceId: Long): Boolean {
        // True only when the selected device is a GeneralDevice whose user device ID matches; any
        // other selected device, or none, gives false.
        val currentDeviceIsWatch = (DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice)?.let {
            it.getUserDeviceId() == dumiUserDeviceId
        } ?: false
        if (currentDeviceIsWatch) {
            val inClassForbidInfo = WatchTipsBarManager.getInstance().getCurrentTipEndText()
            // A non-empty tip end text is treated as the in-class block being active, and it is
            // also inserted into the dialog message.
            if (!TextUtils.isEmpty(inClassForbidInfo)) {
                val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
                // Without a live, non-finishing activity the dialog cannot be shown, so false is
                // returned and the call goes ahead.
                if (lastActivity == null || lastActivity.isDestroyed || lastActivity.isFinishing) {
                    return false
                }
                val builder = CommonDialog.Builder(lastActivity)
                builder.setMessage(lastActivity.getString(R.string.watch_rtc_is_in_class_forbid_tips, inClassForbidInfo))
                builder.setPositiveButton(R.string.watch_change_setting, {
                    onChangeSettingClick(it)
                })
                builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
                builder.setNegativeButton(R.string.watch_try_later, {
                    onTryLaterClick(it)
                })
                builder.setCancelable2(true)
                builder.show2()
                return true
            }
        }
        return false
    }

    /**
     * Delivered on the main thread, which the UI work it triggers (toasts, dialogs, starting
     * activities) relies on; it only receives events after registerEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcMessageEvent(event: BtStateEvent?) {
        if (event != null) {
            try {
                Logger.tag(TAG).info("onRtcMessageEvent, raw msg is ${event.rawMessage}")
                // Only the first element of the events array is read; any missing key or malformed
                // JSON throws and is caught at the end, so the event is dropped silently.
                val events = JSON.parseObject(event.rawMessage).getJSONArray("events")
                val eventObject = events.getJSONObject(0)
                if ("JALVOZO_WATCH_MSG".equals(eventObject.getString("type"))) {
                    val contentJSON = JSON.parseObject(eventObject.getString("content"))
                    val customContent = contentJSON.getJSONObject("custom_content")
                    val openType = customContent.getIntValue("open_type")
                    // Only open_type 15 is handled; other values, and message types not matched
                    // below, are ignored.
                    if (15 == openType) {
                        val message = customContent.getJSONObject("open_payload").getJSONObject("message")
                        val roomId = message.getString("roomid")
                        val dumiUserDeviceId = message.getString("duSn")
                        val style = message.getString("type")
                        when {
                            "NOTIFY_CALL_COMING" == style -> {
                                //来电
                                instance.handleIncomingCall(roomId, dumiUserDeviceId, false, 0)
                                HomeStatistics.reportVoiceVideoCallIncoming()
                            }
                            "NOTIFY_CALL_HUNGUP" == style -> {
                                //通话被挂断
                                instance.notifyCallHungUp(roomId, dumiUserDeviceId)
                            }
                            "NOTIFY_CALL_REJECTED" == style -> {
                                //通话被拒绝
                                val status = message.getString("status")
                                instance.notifyCallRejected(roomId, dumiUserDeviceId, status)
                            }
                            "NOTIFY_NO_VIDEO" == style -> {
                                val msg = message.getString("msg")
                                instance.notifyNoVideo(roomId, dumiUserDeviceId, msg)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun registerEventBus() {
        // Checking first avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        // Called without an isRegistered check, unlike registerEventBus.
        EventBus.getDefault().unregister(this)
    }
}
