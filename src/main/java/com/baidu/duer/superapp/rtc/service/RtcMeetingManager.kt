/*
 * Holds the state of one current meeting in a process-wide object: its intent, index, mode,
 * support type, connection and attendance flags, and conferee layouts, several of them exposed as
 * LiveData. updateMeeting starts or replaces the meeting. attendMeeting, connectMeeting,
 * updateMeetingCallMode and finishMeeting act only when the given callIndex equals meetingIndex.
 * Query methods mostly combine attendance with mode or support type. While the app is in the
 * foreground, an observer on attendance brings CallActivity forward. LiveData values are written
 * with setValue, so callers must be on the main thread.
 */
package com.baidu.duer.superapp.rtc.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.baidu.duer.superapp.rtc.utilities.MeetingSupportType
import com.obvovik.open.RtcUri
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode
import com.obvovik.open.call.RtcReason
import com.obvovik.open.video.RtcConfereeLayouts
import logging.Logger2
import app.rtc.IncomingCallHelper

/**
 * RTC 会议管理类
 */
object RtcMeetingManager {

    private val logger get() = Logger2.getLogger("rtc_module")

    /**
     * 当前电话
     */
    var currentCallIntent: RtcCallIntent? = null
        /**
         * Only this object assigns it: updateMeeting sets it and finishMeeting clears it to null.
         */
        private set

    /**
     * 当前通话模式
     */
    private var currentCallMode: RtcCallMode? = null

    /**
     * 当前会议的通话号
     */
    @Volatile
    var meetingIndex = 0
        /**
         * It is 0 after start-up and after finishMeeting, so at those times isInMeeting(0) returns
         * true.
         */
        private set

    /**
     * LiveData - 监听通话模式变化
     */
    val callModeLiveData = MutableLiveData<RtcCallMode?>()

    /**
     * 会议标识，会议建立连接时才有值
     */
    var meetingId: String? = null

    /**
     * LiveData - 监听参会状态变化
     */
    val meetingAttendedLiveData = MutableLiveData<Boolean>()

    /**
     * LiveData - 监听会议画面变化
     */
    val conferenceLayoutsLiveData = MutableLiveData<RtcConfereeLayouts?>()

    /**
     * 会议中的设备支持视频业务类型
     */
    var supportType: MeetingSupportType? = null
        /**
         * updateMeeting derives it from callType, and finishMeeting resets it to null.
         */
        private set

    /**
     * 标识会议是否连接
     */
    @Volatile
    var meetingConnected = false
        /**
         * Only connectMeeting with a matching index sets it true. updateMeeting, unless holding
         * layouts, and finishMeeting reset it.
         */
        private set

    /**
     * 标识是否被拒接
     */
    @Volatile
    var callRejected = false

    /**
     * 标识是否隐藏 CallActivity
     */
    private var hiddenCallPage = false

    /**
     * 用于记录参会人员
     */
    var uidList = arrayListOf<String>()

    /**
     * The init block runs on first access to the object, which may be on any thread. Registration
     * is therefore posted to the main looper and happens on a later message.
     */
    init {
        val handler = Handler(Looper.getMainLooper())
        // 监听参会状态，在前台参会时确保 CallActivity 显示
        val meetingObserver = Observer<Boolean> { attended ->
            if (attended == true) {
                // The page is shown 1000 ms after attendance turns true, if still attended then.
                // This runs on the main looper.
                handler.postDelayed({
                    // The re-check after the delay skips showing the page when leaveMeeting or
                    // finishMeeting turned attendance off within the 1000 ms.
                    if (meetingAttendedLiveData.value == true) {
                        showCallActivity()
                    }
                }, 1000)
            }
        }
        handler.post {
            // ProcessLifecycleOwner 在主线程调用
            registerLifecycleObserver(meetingObserver)
        }
    }

    /**
     * Acts only when CallActivity is not in the foreground. A true hiddenCallPage suppresses
     * exactly one start and is then cleared, so the next trigger does show the page.
     */
    private fun showCallActivity() {
        if (!IncomingCallHelper.isCallActivityForeground()) {
            logger.info("showCallActivity for can't open activity form background")
            if (!hiddenCallPage) {
                IncomingCallHelper.startCallActivity()
            }
            hiddenCallPage = false
        }
    }

    /**
     * 判断当前会话是发起方还是接收方
     *
     * @return true | false
     */
    fun isOutgoingMeeting(): Boolean {
        logger.info("isOutgoingMeeting, callIntent:$currentCallIntent")
        // A null current intent gives false.
        return currentCallIntent?.direction == RtcCallIntent.Direction.OUTGOING
    }

    /**
     * 是否处于呼叫振铃中
     *
     * @return true | false
     */
    fun isOutgoingRinging(): Boolean {
        logger.info("isOutgoingRinging, callIntent:$currentCallIntent, callMode:${callModeLiveData.value}, " +
                "layouts:${conferenceLayoutsLiveData.value}")
        // A null call mode counts as not Observer. Once layouts are set, by
        // presetMeetingConfereeLayouts or updateMeetingConfereeLayouts, this returns false.
        return (currentCallIntent?.direction == RtcCallIntent.Direction.OUTGOING
                && callModeLiveData.value != RtcCallMode.CallMode_Observer
                && conferenceLayoutsLiveData.value == null)
    }

    @JvmOverloads
    fun updateMeeting(callIntent: RtcCallIntent, callIndex: Int? = null, isAttended: Boolean = false, holdMeetingConfereeLayouts: Boolean = false, hiddenCallPage: Boolean = false) {
        logger.info("updateMeeting, callIntent:$callIntent, callIndex:$callIndex, isAttended:$isAttended")
        currentCallIntent = callIntent
        currentCallMode = callIntent.callMode
        // An explicit callIndex overrides the intent's own index. For example, an intent with
        // index 5 and callIndex = 7 gives a meetingIndex of 7.
        meetingIndex = callIndex ?: callIntent.callIndex
        callModeLiveData.value = callIntent.callMode
        this.hiddenCallPage = hiddenCallPage
        // setValue dispatches even when the value is unchanged, so passing true again re-arms the
        // delayed CallActivity check.
        meetingAttendedLiveData.value = isAttended
        // callType 3, 4 or 5 gives VIDEO_UNSUPPORTED, and any other value, such as 1, gives
        // VIDEO_SUPPORTED.
        supportType = when (callIntent.callType) {
            3, 4, 5 -> {
                MeetingSupportType.VIDEO_UNSUPPORTED
            }
            else -> {
                MeetingSupportType.VIDEO_SUPPORTED
            }
        }
        // With holdMeetingConfereeLayouts true, the connection flag and layouts survive. With
        // false, they reset, which lets isOutgoingRinging be true again.
        if (!holdMeetingConfereeLayouts) {
            meetingConnected = false
            conferenceLayoutsLiveData.value = null
        }
    }

    fun presetMeetingConfereeLayouts() {
        logger.info("presetMeetingConfereeLayouts")
        if (meetingAttendedLiveData.value == true && conferenceLayoutsLiveData.value == null) {
            // The empty placeholder is set only while attended and before any real layouts. It
            // makes isOutgoingRinging return false.
            conferenceLayoutsLiveData.value = RtcConfereeLayouts()
        }
    }

    /**
     * 更新会议状态
     *
     * @param callIndex 会话标识
     * @param callMode  通话模式
     */
    fun updateMeetingCallMode(callIndex: Int, callMode: RtcCallMode) {
        logger.info("updateMeetingCallMode, callIndex:$callIndex, callMode:$callMode")
        // Other indices and an unchanged mode are ignored. currentCallMode keeps the mode captured
        // at updateMeeting; only the intent and the LiveData change.
        if (meetingIndex == callIndex && callModeLiveData.value != callMode) {
            logger.info("updateMeetingCallMode callMode updated")
            callModeLiveData.value = callMode
            currentCallIntent?.callMode = callMode
        }
    }

    /**
     * 更新会议状态
     *
     * @param callMode 通话模式
     */
    fun updateCallMode( callMode: RtcCallMode) {
        logger.info("updateMeetingCallMode,  callMode:$callMode")
        // Unlike updateMeetingCallMode, this checks neither the index nor equality, so observers
        // are notified every time.
        callModeLiveData.value = callMode
        currentCallIntent?.callMode = callMode
    }

    /**
     * 更新会议大小显示
     *
     * @param layouts 会议流大小分布
     */
    fun updateMeetingConfereeLayouts(layouts: RtcConfereeLayouts) {
        logger.info("updateMeetingConfereeLayouts, isMeetingConnected:$meetingConnected, isMeetingAttended:${meetingAttendedLiveData.value}")
        // Layouts that arrive before connectMeeting, or while not attended, are dropped.
        if (meetingConnected && meetingAttendedLiveData.value == true) {
            conferenceLayoutsLiveData.value = layouts
        }
    }

    /**
     * 设置会议中与会人到管理类中
     *
     * @param dataList 与会人列表
     */
    fun updateUidList(dataList: List<RtcUri>?) {
        logger.info("RtcMeetingManager updateUidList")
        // The list is fully replaced on each call, and a null input leaves it empty.
        uidList.clear()
        dataList?.forEach { rtcUri ->
            uidList.add(rtcUri.uid)
        }
    }

    /**
     * 参加会议
     *
     * @param callIndex 要参加的会议号
     */
    fun attendMeeting(callIndex: Int) {
        logger.info("attendMeeting, meetingIndex:$meetingIndex, attendCallIndex:$callIndex")
        // This only ever sets attendance to true. leaveMeeting and finishMeeting set it to false.
        if (meetingIndex == callIndex) {
            meetingAttendedLiveData.value = true
        }
    }

    /**
     * 会议连接建立
     *
     * @param callIndex 要连接的会议号
     */
    fun connectMeeting(callIndex: Int, meetingIdParam: String) {
        logger.info("connectMeeting, meetingIndex:$meetingIndex, connectCallIndex:$callIndex")
        // The meetingId is stored only when the index matches, and it is otherwise discarded.
        if (meetingIndex == callIndex) {
            meetingConnected = true
            this.meetingId = meetingIdParam
        }
    }

    /**
     * 判断是否参会成功
     *
     * @return true | false
     */
    fun isInAttendedMeeting(): Boolean {
        logger.info("isInAttendedMeeting, isMeetingAttended:${meetingAttendedLiveData.value}")
        return (meetingAttendedLiveData.value == true)
    }

    /**
     * 判断是否处于指定会议中，是否参会成功
     *
     * @param callIndex 会议号
     * @return true | false
     */
    fun isInAttendedMeetingCall(callIndex: Int): Boolean {
        logger.info("isInAttendedMeeting, callIndex:$callIndex, meetingCallIndex:$meetingIndex")
        return (isInAttendedMeeting() && (callIndex == meetingIndex))
    }

    /**
     * 判断是否处于 WelvoNo 中
     *
     * @return true | false
     */
    fun isInObserverMeeting(): Boolean {
        logger.info("isInWelvoNo, callMode:${callModeLiveData.value}")
        // This uses the live call mode, which updateMeetingCallMode can change.
        // isMeetingFromObserver instead uses the mode captured when the meeting began.
        return isInAttendedMeeting() && (callModeLiveData.value == RtcCallMode.CallMode_Observer)
    }

    /**
     * 判断是否处于指定会议中
     *
     * @param callIndex 会议号
     * @return true | false
     */
    fun isInMeeting(callIndex: Int): Boolean {
        logger.info("isInMeeting, callIndex:$callIndex, meetingCallIndex:$meetingIndex")
        // Attendance is not checked, so this stays true after leaveMeeting until finishMeeting
        // resets the index.
        return (callIndex == meetingIndex)
    }

    /**
     * 判断是否处于视频不支持会议中
     *
     * @return true | false
     */
    fun isInVideoUnsupportedMeeting(): Boolean {
        logger.info("isInVideoUnsupportedMeeting, supportType:$supportType")
        return isInAttendedMeeting() && (supportType == MeetingSupportType.VIDEO_UNSUPPORTED)
    }

    /**
     * 判断是否是 WelvoNo 来源的会议
     *
     * @return true | false
     */
    fun isMeetingFromObserver(): Boolean {
        logger.info("isMeetingFromObserver, callMode:$currentCallMode")
        return isInAttendedMeeting() && (currentCallMode == RtcCallMode.CallMode_Observer)
    }

    /**
     * 会话结束后调用，清空会议信息
     *
     * @param callIndex 会议号
     */
    fun finishMeeting(callIndex: Int) {
        logger.info("finishMeeting，meetingCallIndex:$meetingIndex, callIndex:$callIndex")
        // On a mismatch nothing changes. uidList, hiddenCallPage and callRejected are not cleared
        // even on a match.
        if (meetingIndex == callIndex) {
            currentCallIntent = null
            currentCallMode = null
            meetingIndex = 0
            callModeLiveData.value = null
            supportType = null
            meetingConnected = false
            meetingAttendedLiveData.value = false
            conferenceLayoutsLiveData.value = null
            meetingId = null
        }
    }

    /**
     * 退出会议
     */
    fun leaveMeeting() {
        logger.info("leaveMeeting, meetingIndex:$meetingIndex")
        // Only attendance is cleared. The intent, index, mode and layouts remain.
        meetingAttendedLiveData.value = false
    }

    /**
     * 根据会议号，获取会议模式
     *
     * @param callIndex 会议号
     * @return 通话模式
     */
    fun getMeetingCallMode(callIndex: Int): RtcCallMode? {
        logger.info("getMeetingCallMode，meetingCallIndex:$meetingIndex, callIndex:$callIndex")
        return if (meetingIndex == callIndex) {
            logger.info("getMeetingCallMode，callMode:${callModeLiveData.value}")
            callModeLiveData.value
        } else null
    }

    /**
     * 获取当前会议的画面布局
     *
     * @return 会议画布布局
     */
    fun getMeetingConfereeLayouts(): RtcConfereeLayouts? {
        logger.info("getMeetingConfereeLayouts，meetingCallIndex:$meetingIndex")
        return conferenceLayoutsLiveData.value
    }

    /**
     * 注册 lifecycle 监听，前台时监听参会状态
     *
     * @param observer 会议参会、退出的监听
     */
    private fun registerLifecycleObserver(observer: Observer<Boolean>) {
        // The observer is attached on ON_START and detached on ON_STOP. On returning to the
        // foreground, observeForever delivers the current value, so a still-attended meeting shows
        // CallActivity after 1000 ms.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                // 移除监听器
                meetingAttendedLiveData.removeObserver(observer)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {
                // 开始监听会议状态
                meetingAttendedLiveData.observeForever(observer)
            }
        })
    }

    /**
     * 更新拒绝接听
     *
     * @param rtcReason 挂断原因
     * @param userInfo userInfo
     */
    fun updateCallRejected(rtcReason: RtcReason? = null, userInfo: String? = null) {
        // The flag is true for PEER_NOT_FOUND or userInfo "REJECT_CALL" or "DISTURB_CALL". Any
        // other input, including the null defaults, sets it to false, so calling with no arguments
        // clears it.
        callRejected = rtcReason == RtcReason.PEER_NOT_FOUND || userInfo == "REJECT_CALL" || userInfo == "DISTURB_CALL"
    }
}
