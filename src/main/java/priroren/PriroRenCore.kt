/*
 * Runs the home-listen audio call. startListen looks up the selected device's call url, registers
 * a call status listener, and sends an audio-only call through an interceptor chain; the processor
 * then stores the call's index. Status events for that index move the shared state between
 * connecting, connected, init and error, and a main-thread ticker counts seconds while connected.
 * All state lives in the companion object, so every caller shares one call, one timer and one
 * callback list. updateState is the single place that notifies callbacks; moving to init or error
 * also unregisters the listener and stops the timer, so each new call must register again, as
 * startListen does.
 */
package priroren

import android.os.Handler
import android.os.Looper
import rtchelper.StreamController as IStreamController
import app.call2.CallErrorToast
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.rtc.service.RtcCallServiceWrapper as ICallService2
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.baidu.smartspeaker.xiaoduspeaker.utils.HomeListenConnectState
import com.obvovik.call.R
import com.obvovik.open.call.RtcCallEventListener
import com.obvovik.open.call.RtcCallMode
import com.obvovik.open.call.RtcCallStateInfo
import com.obvovik.open.call.RtcCallStatusAdapter
import com.obvovik.open.call.RtcReason
import com.obvovik.open.video.RtcConfereeLayouts
import logging.Logger2
import app.rtc.RtcInterceptor
import rtc.RtcInvokeChain
import app.rtc.RtcStateInterceptor
import java.util.Locale
import com.baidu.duer.superapp.rtc.R as RtcI18nR
import com.baidu.smartspeaker.xiaoduspeaker.R as JalvozoSpeakerR

/**
 * Connection state, timer and call control of the home-listen feature.
 */
class PriroRenCore {

    /**
     * Holds all state as a singleton: the enclosing class has no instance members, and the nested
     * Ticker and CallStatusListener read and write state through this object.
     */
    companion object Controller {
        const val TAG = "PriroRenCore"

        /** The controller itself, as callers reach it (PriroRenCore.controller). */
        @JvmField val controller: Controller = this

        /** Device the cached [callUrl] belongs to */
        private var connectedDevice: BaseDevice? = null

        /** Cached call url of [connectedDevice] */
        private var callUrl: String? = null

        /**
         * Last state passed to updateState; endCall reads it to skip when no call session is
         * active, and refreshState sends it again.
         */
        private var connectState: HomeListenConnectState = HomeListenConnectState.STATE_INIT

        /**
         * Seconds elapsed since the call connected
         */
        private var elapsedSeconds = 0

        /**
         * 0 means "no call". pridaTixIfCurrent never matches 0, and endCall only drops when this
         * is above 0.
         */
        private var callIndex = 0

        /** Message of the latest state, e.g. an error text */
        private var statusMessage: String? = null

        /**
         * Notified in insertion order by updateState and notifyTimeChanged; a callback added twice
         * is notified twice, and removeCallback removes only one entry.
         */
        private val callbacks: MutableList<PriroRenCallback> = ArrayList()
        /**
         * Ticks are posted to the main looper, so Ticker runs on the main thread; resetTimer
         * clears every message on this handler, not only the ticker.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * A single shared Runnable, so removing it before posting keeps at most one tick chain
         * running.
         */
        private val ticker = Ticker()

        /**
         * A single shared instance, so register and unregister add and remove the same listener
         * object.
         */
        private val callStatusListener = CallStatusListener()

        /**
         * Returns the rtc call url of the selected device
         */
        fun fetchCallUrl(): String? {
            // 1. Get the selected device
            val device: BaseDevice = DeviceConnectionManager.getInstance().selectedDevice ?: return null
            // Reuse the cached url of the same device
            val isSame = connectedDevice == device
            // The cache is reused only for an equal device with a non-empty url; an empty cached
            // value forces a new database lookup.
            if (isSame && !callUrl.isNullOrEmpty()) {
                return callUrl
            }
            // 2. Circle id of the device
            val circleId: Long? = if (device is GeneralDevice) {
                // Devices that are not a GeneralDevice get no circle id, so they yield null and
                // leave the cache unchanged.
                device.getCircleId()
            } else null

            if (circleId == null) {
                return null
            }
            // 3. Read the call url of the circle
            val circleDataBase: CircleDatabase =
                CircleDatabase.getInstance(BaseApplication.getAppContext())
            val repository: CircleRepository = CircleRepository.getInstance(circleDataBase.circleDao())
            // callUrl is overwritten even by a null or empty lookup, but connectedDevice moves to
            // the new device only on success, so a failed lookup is retried on the next call.
            callUrl = repository.getCallUrlByCircleId(circleId)
            if (!callUrl.isNullOrEmpty()) {
                connectedDevice = device
            }
            return callUrl
        }

        /**
         * Notifies the callbacks of the current state and time again
         */
        fun refreshState() {
            // Going through updateState means refreshing an init or error state also unregisters
            // the listener and resets the timer.
            updateState(connectState, statusMessage)
            notifyTimeChanged()
        }

        /**
         * Sets the state and notifies the callbacks
         */
        fun updateState(
            state: HomeListenConnectState,
            msg: String? = null
        ) {
            connectState = state
            statusMessage = msg
            for (cb in callbacks) {
                cb.onStateChanged(state, msg)
            }
            // Init and error both end the call session: the listener is removed and the elapsed
            // time drops to zero, so a later notifyTimeChanged shows 00:00:00.
            if (state === HomeListenConnectState.STATE_ERROR ||
                state === HomeListenConnectState.STATE_INIT
            ) {
                unregisterCallStatusListener()
                resetTimer()
            }
        }

        /**
         * Notifies the callbacks of the elapsed time
         */
        fun notifyTimeChanged() {
            // Hours wrap at 24: 90061 seconds is 25 h 1 min 1 s and formats as 01:01:01, while 75
            // seconds formats as 00:01:15.
            val hours: Int = elapsedSeconds / 3600 % 24
            val minutes: Int = elapsedSeconds % 3600 / 60
            val seconds: Int = elapsedSeconds % 60
            val timeStr: String = String.format(
                Locale.CHINA,
                "%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
            for (cb in callbacks) {
                cb.onTimeChanged(timeStr)
            }
        }

        /**
         * Resets the elapsed time and stops the timer
         */
        fun resetTimer() {
            elapsedSeconds = 0
            // Passing null removes every pending message and callback on the handler, which ends
            // the Ticker chain.
            mainHandler.removeCallbacksAndMessages(null)
        }

        /**
         * The listener is registered and the connecting state shown before any failure can occur;
         * every failure path below ends in updateState(STATE_ERROR), which undoes the
         * registration.
         */
        fun startListen(isSupportNewMode: Boolean = false) {
            PriroRenStats.reportCardClick("StartListen")
            // Listen for call state changes before making the call
            registerCallStatusListener()
            // Clears any tick chain and count left from a previous call before the new one starts.
            resetTimer()
            updateState(HomeListenConnectState.STATE_CONNECTING, null)

            // S1. Get the url
            val url = fetchCallUrl()
            // Covers a device with no selection, no circle id or no stored url, since fetchCallUrl
            // returns null or empty for each.
            if (url.isNullOrEmpty()) {                                              // S1.1 No circle bound to the device
                PriroRenStats.reportListenFailed("NO_CALL_URL")
                updateState(
                    HomeListenConnectState.STATE_ERROR,
                    BaseApplication.getAppContext().getString(JalvozoSpeakerR.string.xiaoduspeaker_home_listen_no_circle)
                )
                return
            }

            //  -- MakeCall -------------------------------------------------------------------
            val callMode = if (isSupportNewMode) 5 else 4
            //S3. Chain of Responsibility Mode:
            //   RtcInvokeChain -> RtcStateInterceptor -> WelvoNoInterceptor
            val header: RtcInvokeChain = RtcInvokeChain()
            val rtcStateInterceptor: RtcInterceptor = RtcStateInterceptor()
            val seeInterceptor: RtcInterceptor = WelvoNoInterceptor()

            // Order matters: RtcStateInterceptor runs before WelvoNoInterceptor, which makes the
            // call. Codes 1 and 2 below come from that earlier step.
            header.setNext(rtcStateInterceptor)
            rtcStateInterceptor.setNext(seeInterceptor)

            // The invoke info carries the url, audio-only mode and callMode, which is 5 when
            // isSupportNewMode is set and 4 otherwise.
            val rtcCallInfo: RtcInvokeInfo = RtcInvokeInfo(url, RtcCallMode.CallMode_AudioOnly, callMode)
            // A null result from the chain is handled by the first branch below.
            val result: RtcInvokeResult? = header.execute(rtcCallInfo)


            //S4. Update the state from the result
            if (result == null) {
                PriroRenStats.reportListenFailed("UNKNOWN")
                updateState(
                    HomeListenConnectState.STATE_ERROR,
                    BaseApplication.getAppContext().getString(R.string.device_state_connect_failed)
                )
            } else if (result.code == 1) {
                PriroRenStats.reportListenFailed("NO_NETWORK")
                updateState(
                    HomeListenConnectState.STATE_ERROR,
                    BaseApplication.getAppContext().getString(JalvozoSpeakerR.string.xiaoduspeaker_home_listen_no_net)
                )
            } else if (result.code == 2) {
                PriroRenStats.reportListenFailed("RTC_ERROR")
                updateState(
                    HomeListenConnectState.STATE_ERROR,
                    BaseApplication.getAppContext().getString(R.string.device_state_connect_failed)
                )
            } else if (result.result == null) {
                // Reached when the code passed but there is no make-call result, for example when
                // WelvoNoInterceptor found no active call manager and wrapped null.
                PriroRenStats.reportListenFailed("UNKNOWN")
                updateState(
                    HomeListenConnectState.STATE_ERROR,
                    BaseApplication.getAppContext().getString(R.string.device_state_connect_failed)
                )
            } else {
                // WelvoNoInterceptor returns code -1, so a made call reaches the processor, which
                // stores the call index.
                PriroRenProcessor().processResult(result)
            }
        }

        /**
         * Drops the current call if it is still running
         */
        fun endCall(reason: String) {
            // With no session active there is nothing to drop, and the state is left as it is.
            if (connectState == HomeListenConnectState.STATE_INIT
                || connectState == HomeListenConnectState.STATE_ERROR
            ) {
                return
            }
            // Drops only when the stored index is above 0 and the meeting manager still reports it
            // in a meeting; otherwise the state is not changed.
            if (callIndex > 0 && RtcMeetingManager.isInMeeting(callIndex)) {
                val callService: ICallService2? = RtcWrapper.instance.activeCallManager
                // The hang-up goes through the active call manager if there is one; the state then
                // moves to init either way, which unregisters the listener and resets the timer.
                // callIndex itself is not cleared here.
                callService?.pridaTix(reason)
                updateState(HomeListenConnectState.STATE_INIT, null)
            }
        }

        /**
         * Clears the call index if it is the current one
         */
        fun pridaTixIfCurrent(callIndex: Int): Boolean {
            // The parameter shadows the field, so the comparison goes through getCallIndex;
            // passing 0 always returns false, and a match resets the stored index to 0.
            if (callIndex != 0 && callIndex == getCallIndex()) {
                setCallIndex(0)
                return true
            }
            return false
        }

        /**
         * Counts the elapsed seconds once a second
         */
        class Ticker : Runnable {
            /**
             * Each tick adds one second and notifies callbacks with the new text; nested in the
             * companion, it reaches mainHandler directly.
             */
            override fun run() {
                val self = Controller
                self.setElapsedSeconds(self.getElapsedSeconds() + 1)
                self.notifyTimeChanged()
                // Reposting from inside run keeps the chain going until resetTimer clears the
                // handler.
                mainHandler.postDelayed(this, 1000)
            }
        }

        fun getConnectState(): HomeListenConnectState {
            return connectState
        }

        fun getElapsedSeconds(): Int {
            return elapsedSeconds
        }

        fun setElapsedSeconds(timeSeconds: Int) {
            this.elapsedSeconds = timeSeconds
        }

        fun getCallIndex(): Int {
            return callIndex
        }

        fun setCallIndex(callIndex: Int) {
            this.callIndex = callIndex
        }

        fun getStatusMessage(): String? {
            return statusMessage
        }

        fun setStatusMessage(statusMessage: String?) {
            this.statusMessage = statusMessage
        }

        fun setConnectState(connectState: HomeListenConnectState) {
            this.connectState = connectState
        }

        fun addCallback(callback: PriroRenCallback) {
            callbacks.add(callback)
        }

        fun removeCallback(callback: PriroRenCallback) {
            callbacks.remove(callback)
        }

        /**
         * Does nothing when there is no active call manager, so in that case no status events
         * reach this class and the state stays connecting.
         */
        fun registerCallStatusListener() {
            val callService: ICallService2? = RtcWrapper.instance.activeCallManager
            callService?.addRtcCallStatusListener(callStatusListener)
        }

        fun unregisterCallStatusListener() {
            val callService: ICallService2? = RtcWrapper.instance.activeCallManager
            callService?.removeRtcCallStatusListener(callStatusListener)
        }

        /**
         * A non-empty userInfo takes priority over the reason: it becomes both the reported
         * failure tag and the source of the text. Otherwise the reason name is reported and the
         * text comes from getErrorStringRes.
         */
        fun buildErrorMessage(reason: RtcReason, userInfo: String?): String {
            val errorMsg: String
            if (!userInfo.isNullOrEmpty()) {
                PriroRenStats.reportListenFailed(userInfo)
                errorMsg = CallErrorToast.getErrorMessage(userInfo)
            } else {
                PriroRenStats.reportListenFailed(reason.name)
                errorMsg = BaseApplication.getAppContext().getString(getErrorStringRes(reason))
            }
            return errorMsg
        }

        fun getErrorStringRes(reason: RtcReason): Int {
            return when (reason) {
                // These five reasons use RtcReason's own string; PEER_NOT_FOUND maps to the
                // device-offline text, and any other reason falls back to the generic
                // connect-failed text.
                RtcReason.LOCAL_NET_DISCONNECT, RtcReason.PEER_NET_DISCONNECT, RtcReason.PEER_CALLING_OUT, RtcReason.BUSY, RtcReason.EXPIRED -> RtcReason.getStringRes(reason)
                RtcReason.TELECOM_CALL -> RtcI18nR.string.rtc_state_reason_telecom_call
                RtcReason.PEER_NOT_FOUND -> R.string.show_home_see_device_offline
                else -> R.string.device_state_connect_failed
            }
        }
    }

    private class CallStatusListener : RtcCallStatusAdapter() {
        override fun onCallStatusChanged(rtcCallStateInfo: RtcCallStateInfo) {
            Logger2.tag(TAG).info(
                ("onCallStatusChanged invoked, rtcCallStateInfo:" + rtcCallStateInfo + ",current callIndex:" + Controller.getCallIndex())
            )
            val currentIndex = Controller.getCallIndex()
            // Events for any index other than the stored one are ignored, so only the current call
            // drives the state.
            if (rtcCallStateInfo.callIndex != currentIndex) {
                return
            }
            when (rtcCallStateInfo.state) {
                RtcCallStateInfo.CallState.CALL_STATE_CONNECTED -> {
                    Controller.updateState(HomeListenConnectState.STATE_CONNECTED, null)
                    // Removing before posting keeps a single tick chain if connected is reported
                    // more than once.
                    mainHandler.removeCallbacks(ticker)
                    // The first tick lands one second after connecting, so the timer then shows
                    // 00:00:01.
                    mainHandler.postDelayed(ticker, 1000)
                    val callService: ICallService2? = RtcWrapper.instance.activeCallManager
                    // muteAudio(true) is called on every connect; the speaker is turned on only
                    // when no headset is plugged in.
                    callService?.muteAudio(true)
                    if (!AudioUtils.isHeadsetOn(BaseApplication.getAppContext())) {
                        val streamController: IStreamController? = RtcWrapper.instance.audioHelper
                        streamController?.setSpeakerOn(java.lang.Boolean.TRUE)
                    }
                }

                RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED -> {
                    // A normal hang-up on either side returns to init; any other reason becomes an
                    // error, with the text from buildErrorMessage.
                    if (rtcCallStateInfo.reason == RtcReason.STATUS_OK || rtcCallStateInfo.reason == RtcReason.PEER_STATUS_OK) {
                        Controller.updateState(HomeListenConnectState.STATE_INIT, null)
                    } else {
                        val errorMsg: String? = Controller.buildErrorMessage(rtcCallStateInfo.reason, rtcCallStateInfo.userInfo)
                        Controller.updateState(HomeListenConnectState.STATE_ERROR, errorMsg)
                        Logger2.tag(TAG).info("PriroRen Error, reason:" + errorMsg)
                    }
                }

                else -> {
                    // Every other call state is shown as connecting.
                    Controller.updateState(HomeListenConnectState.STATE_CONNECTING, null)
                }
            }
        }

        override fun onCallReplacedEvent(callReplaced: RtcCallEventListener.CallReplaced) {
            Logger2.tag(TAG).info("onCallReplacedEvent invoked, callReplaced:" + callReplaced)
            // A replacing call ends this one through endCall, which does nothing if the state is
            // already init or error.
            Controller.endCall("drop_call_new_call_to_stop")
        }

        override fun onConfereeLayoutChanged(rtcConfereeLayouts: RtcConfereeLayouts) {
            Logger2.tag(TAG).info("onConfereeLayoutChanged invoked, rtcConfereeLayouts:" + rtcConfereeLayouts)
        }
    }
}
