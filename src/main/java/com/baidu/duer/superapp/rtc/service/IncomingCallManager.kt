/*
 * Screens and routes incoming RTC calls. The listener from getIncomingCallListener passes each
 * INCOMING call to handleIncomingCall. That method rejects some calls outright, wakes the screen,
 * and then either auto-answers, shows the call as the current meeting, or queues it behind an
 * attended meeting. The waiting queue is the shared state here, and every add or remove
 * re-publishes that same queue instance through incomingCallLiveData. A disconnect event removes
 * the matching call from the queue and cancels notifications.
 */
package com.baidu.duer.superapp.rtc.service

import android.content.Context
import android.os.PowerManager
import androidx.lifecycle.MutableLiveData
import app.call2.CallRecordHelper
import app.call2.JsonUtils
import app.call2.NotificationHelper
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode
import com.obvovik.open.call.RtcCallStateInfo
import com.obvovik.open.call.RtcIncomingCallListener
import app.watch.WatchProvider
import java.util.concurrent.LinkedBlockingQueue
import logging.Logger2
import app.rtc.IncomingCallHelper
import app.videocall.ServiceInfo

/**
 * 来电管理类
 */
object IncomingCallManager {

    /**
     * The custom getter runs Logger2.getLogger on every access instead of storing the logger once.
     */
    private val logger get() = Logger2.getLogger("rtc_module")

    /**
     * 来电队列，用于缓存呼入的来电信息
     */
    private val incomingCallWaitQueue: LinkedBlockingQueue<RtcCallIntent> = LinkedBlockingQueue()

    /**
     * LiveData - 监听队列变化
     */
    val incomingCallLiveData = MutableLiveData<LinkedBlockingQueue<RtcCallIntent>>()

    /**
     * IncomingCall 来电信息
     */
    private val incomingCallListener = object : RtcIncomingCallListener {

        // Events with any other direction are logged and then dropped without further handling.
        override fun onIncomingCall(callIntent: RtcCallIntent) {
            logger.info("onIncomingCall, callIntent:$callIntent")
            if (callIntent.direction == RtcCallIntent.Direction.INCOMING) {
                handleIncomingCall(callIntent)
            }
        }

        override fun onIncomingCallDisconnected(state: RtcCallStateInfo) {
            logger.info("onIncomingCallDisconnected, state:$state")
            // Removal matches on callIndex alone, so a call that was shown directly and never
            // queued leaves the queue unchanged, though the LiveData is still re-set. Every
            // notification is cancelled, not only the ones for this call.
            removeIncomingCall(state.callIndex)
            NotificationHelper.cancelAllNotifications()
        }
    }

    /**
     * 添加通话请求到等待队列
     *
     * @param callIntent 呼入电话信息
     */
    fun addIncomingCall(callIntent: RtcCallIntent) {
        logger.info("addIncomingCall, intent:$callIntent, queue:$incomingCallWaitQueue")
        // offer on this unbounded queue always succeeds, and the same call is not checked for
        // being queued twice.
        incomingCallWaitQueue.offer(callIntent)
        // LiveData.setValue must run on the main thread. Observers always receive the same queue
        // object, so they need to re-read its contents.
        incomingCallLiveData.value = incomingCallWaitQueue
        logger.info("addIncomingCall done, queue:$incomingCallWaitQueue")
    }

    /**
     * 处理呼入电话
     *
     * @param callIntent 呼入电话信息
     */
    fun handleIncomingCall(callIntent: RtcCallIntent) {
        logger.info("handleIncomingCall, callIntent:$callIntent")
        // A null parse result makes the blacklist check below false, so the call goes on to the
        // next checks.
        val serviceInfo: ServiceInfo? = JsonUtils.fromJson(callIntent.serviceInfo, ServiceInfo::class.java)
        if (serviceInfo?.isInBlackList == true) {
            // 黑名单设备来电，自动挂断并保存未接来电
            callIntent.userInfo = "BLACK_LIST"
            // userInfo is set before saveMissedCall, so the saved missed-call record carries the
            // BLACK_LIST marker.
            RtcWrapper.instance.activeCallManager.rejectIncomingCall(callIntent.callIndex, "BLACK_LIST")
            CallRecordHelper.saveMissedCall(BaseApplication.getAppContext(), callIntent)
            logger.info("handleIncomingCall, reject for already in blacklist call.")
            return
        }
        val deviceManager = Skeleton.getInstance().generateServiceInstance(WatchProvider::class.java)
        // If the WatchProvider service is unavailable (null), this check is false and handling
        // continues.
        if (deviceManager?.isScanning() == true) {
            // 目前处于腕表来电，自动挂断
            RtcWrapper.instance.activeCallManager.rejectIncomingCall(callIntent.callIndex, "")
            logger.info("handleIncomingCall, reject for already in watch call.")
            return
        }
        // 点亮屏幕
        val powerManager = BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        // The wake lock is acquired only after the reject checks above, so rejected calls never
        // wake the screen.
        val wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "rtc::handleIncomingCall")
        // The lock has a 60,000 ms timeout and is not released anywhere in this file, so it lapses
        // on its own after one minute.
        wakeLock.acquire(60 * 1000L)
        // This branch either answers audio-only or rejects, then returns before the meeting logic.
        // Because of that, these calls get no ringing record and no statistic.
        if (callIntent.callType == 1) {
            val deviceId: String = callIntent.peerUri.uid
            if (RemoteControllingUtil.isInControlling() && (deviceId == RemoteControllingUtil.getControllerId())) {
                // 远控来电，自动接听
                logger.info("handleIncomingCall, answer call for remote control.")
                RtcWrapper.instance.activeCallManager.answerCall(callIntent, RtcCallMode.CallMode_AudioOnly)
                RtcWrapper.instance.activeCallManager.setRemoteControlling(true)
            } else {
                // 不是远控来电，自动挂断
                logger.info("handleIncomingCall, reject call due to uid not match.")
                RtcWrapper.instance.activeCallManager.rejectIncomingCall(callIntent.callIndex, "")
            }
            return
        }

        // When a meeting is attended, the new call is rejected or queued. When none is attended,
        // it becomes the current meeting and is shown at once.
        if (RtcMeetingManager.isInAttendedMeeting()) {
            // 当前有外呼的情况下新的来电需要挂断
            // 当前有呼入，且呼入视频不支持，新的来电需要挂断
            if (RtcMeetingManager.isOutgoingRinging() || RtcMeetingManager.isInVideoUnsupportedMeeting()) {
                RtcWrapper.instance.activeCallManager.rejectIncomingCall(callIntent.callIndex, "")
                logger.info("handleIncomingCall, reject for outgoing call.")
                return
            }
            logger.info("handleIncomingCall, addIncomingCall.")
            addIncomingCall(callIntent)
        } else {
            logger.info("handleIncomingCall, show meeting.")
            // isAttended = true sets the attendance LiveData, so RtcMeetingManager's foreground
            // observer may also raise CallActivity 1000 ms later.
            RtcMeetingManager.updateMeeting(callIntent, isAttended = true)
            // 拉起来电
            IncomingCallHelper.showCallActivity(callIntent)
        }
        // 记录来电
        CallRecordHelper.saveRingingCall(BaseApplication.getAppContext(), callIntent)
        // Only calls that were queued or shown reach this point and get recorded and reported.
        HomeStatistics.reportVoiceVideoCallIncoming()
    }

    /**
     * The scan stops at the first matching callIndex, so any later queued call with the same index
     * is left in place.
     */
    fun removeIncomingCall(callIndex: Int) {
        logger.info("removeIncomingCall, queue:$incomingCallWaitQueue, callIndex:$callIndex")
        val iterator = incomingCallWaitQueue.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.callIndex == callIndex) {
                iterator.remove()
                break
            }
        }
        incomingCallLiveData.value = incomingCallWaitQueue
        logger.info("removeIncomingCall done, queue:$incomingCallWaitQueue")
    }

    /**
     * 获取来电监听
     */
    fun getIncomingCallListener(): RtcIncomingCallListener {
        // Every caller receives this one shared listener instance.
        return incomingCallListener
    }
}
