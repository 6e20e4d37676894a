/*
 * Drives a card that opens a WelvoNo call to the device of the selected circle and shows how the
 * call is going. setCircleId feeds circleIdLive, and switchMap chains derive from it the circle,
 * the logged-in member and that member's permission flags; posted conferee layouts derive
 * currentLayout and observingUids. A start goes through autoWelvoNo (scheduled on the main-looper
 * handler) or manualWelvoNo. A successful make-call result stores callIndex, which the RTC status
 * listener uses to filter events and move connectState between CONNECTING, ERROR and INIT, while
 * layoutForCircle raises it to CONNECTED once the peer's video arrives. EventBus events, an
 * 8-second readiness timeout and page calls (onLeaveBack, stopWelvoNoOnPause) also change that
 * state, and onCleared removes the listener, EventBus subscription and upload callback set up in
 * init.
 */
package com.baidu.duer.superapp.show.card.welvono.viewmodel

import analytics.Analytics
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.rtc.RtcAuthState
import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.show.card.welvono.utilities.ConnectState
import com.baidu.duer.superapp.show.util.SingleLiveData
import com.obvovik.open.call.RtcCallEventListener
import com.obvovik.open.call.RtcCallStateInfo
import com.obvovik.open.call.RtcCallStatusAdapter
import com.obvovik.open.call.RtcMakeCallResult
import com.obvovik.open.call.RtcReason
import com.obvovik.open.video.RtcConfereeLayout
import com.obvovik.open.video.RtcConfereeLayouts
import app.welvono.WelvoNoLogManager
import app.welvono.WelvoNoResultProcessor
import app.welvono.UploadCallback
import app.welvono.getTipText
import app.welvono.goHomeFullScreen
import app.welvono.isWelvoNoAvailable
import app.welvono.isShowOrTvCircle
import app.welvono.manualGoWelvoNo
import app.welvono.oneKeyVideo
import app.welvono.startAutoObserve
import app.welvono.switchToVideoFromWelvoNo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import logging.Logger2
import member.CircleProvider
import config.event.ObserverChangeToCallEvent
import config.event.ObserverLoadingStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.videocall.getCommonConfig
import settings.AutoHomeSeeSetting
import events.HomeSeeShowDialogEvent
import events.UsingTipsClickAltEvent
import events.UsingTipsClickEvent
import app.util5.SystemUtils

/**
 * Log tag used by all logging in this view model and in ConfigFetchCallback.
 */
internal const val HOME_SEE_TAG = "HOME_SEE_TAG"

class WelvoNoCardViewModel(application: Application) : AndroidViewModel(application) {
    companion object {

        /**
         * Posted by startWelvoNo(false); the handler answers it with tryAutoWelvoNo after
         * AUTO_HOME_SEE_DELAY ms.
         */
        const val MSG_AUTO_HOME_SEE = 1000
        const val AUTO_HOME_SEE_DELAY = 200L

        /**
         * Armed by autoWelvoNo and manualWelvoNo; after HOME_SEE_TIMEOUT ms (8 s) the handler runs
         * checkRtcReadyTimeout. Only onCleared removes it.
         */
        const val MSG_HOME_SEE_TIMEOUT = 2000
        const val HOME_SEE_TIMEOUT = 8000L
    }

    /**
     * Root of the switchMap chains; written only by setCircleId, which skips an unchanged id.
     */
    val circleIdLive = MutableLiveData<Long>()

    /**
     * Read from PrivacyFunctionUsingTipsManager in init and again on each HomeSeeShowDialogEvent.
     */
    val privacyTipsPassed = MutableLiveData<Boolean>()
    /**
     * Written with setValue on the main thread and with postValue from the call listener, so a
     * posted value may land after a later setValue.
     */
    val connectState = MutableLiveData<ConnectState>()
    /**
     * Set to CONNECTING only by onObserverLoadingStateEvent; checkRtcReadyTimeout tests it.
     */
    val connectStateSingle = SingleLiveData<ConnectState>()
    /**
     * Null after a reset or an error; each post recomputes currentLayout and observingUids.
     */
    private val confereeLayouts = MutableLiveData<RtcConfereeLayouts?>()
    /**
     * True while the speakerphone is off: toggleSpeaker passes the negation to setSpeakerOn, and
     * onLeaveBack derives it from !isSpeakerphoneOn.
     */
    val speakerEnabled = MutableLiveData<Boolean>()
    /**
     * Receives rules matched by WelvoNoLogManager's upload callback; setCircleId empties it.
     */
    val uidList = MutableLiveData<List<String>>()

    /**
     * The running privacy lookup from welvoNoPrivacy; a new lookup cancels the previous one, and
     * stopWelvoNoOnPause cancels it too.
     */
    private var job: Job? = null

    /**
     * Tip text of the last failed call; drop clears it, and manualWelvoNoInvoke passes it to
     * manualGoWelvoNo.
     */
    var errorText: String? = null
    /**
     * Index of the call this model owns, taken from a successful make-call result; 0 means none.
     * Listener events for other indexes are ignored.
     */
    private var callIndex = 0
    /**
     * Chooses the "manual"/"auto" labels in statistics and stops tryAutoWelvoNoOnResume after a
     * manual start.
     */
    private var manualMode = false
    /**
     * Messages run on the main looper, so tryAutoWelvoNo and checkRtcReadyTimeout may set LiveData
     * values directly.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
        when (msg.what) {
            MSG_AUTO_HOME_SEE -> tryAutoWelvoNo()
            MSG_HOME_SEE_TIMEOUT -> checkRtcReadyTimeout()
        }
        // Returning false lets Handler fall back to handleMessage, which this plain Handler leaves
        // empty.
        false
    }

    /**
     * Added in init and again whenever RTC reports connected, removed in onCleared. Its callbacks
     * use postValue, which works from any thread.
     */
    private val callStatusListener = object : RtcCallStatusAdapter() {

        override fun onCallReplacedEvent(callReplaced: RtcCallEventListener.CallReplaced) {
            Logger2.withTag(HOME_SEE_TAG).info("onCallReplacedEvent invoked, callReplaced:$callReplaced")
            // Only the replacement of this model's own call resets the card; other replaced calls
            // are ignored.
            if (callReplaced.oldCallIndex == callIndex) {
                resetConnectStateAsync()
            }
        }

        override fun onCallStatusChanged(state: RtcCallStateInfo) {
            Logger2.withTag(HOME_SEE_TAG).info("onCallStatusChanged invoked, rtcCallStateInfo:$state,current callIndex:$callIndex")
            // Events of calls started elsewhere, or arriving after callIndex was cleared to 0,
            // fall out here unless their index matches.
            if (state.callIndex != callIndex) {
                return
            }
            when (state.state) {
                RtcCallStateInfo.CallState.CALL_STATE_OFFERING -> {
                    // Starts a log record keyed by the call index; markConnected and markEnded
                    // later use the same key.
                    WelvoNoLogManager.startRecord(state.callIndex)
                }
                RtcCallStateInfo.CallState.CALL_STATE_CONNECTED -> {
                    // connectState is not set to CONNECTED here; layoutForCircle does that once
                    // the peer's video layout is received.
                    RtcWrapper.instance.audioHelper?.setSpeakerOn(true)
                    reportWelvoNoClick()
                    WelvoNoLogManager.markConnected(state.callIndex)
                }
                RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED -> {
                    when (state.reason) {
                        // A normal hang-up from either side returns to INIT and may show a toast;
                        // any other reason becomes an error with its tip text.
                        RtcReason.STATUS_OK, RtcReason.PEER_STATUS_OK -> {
                            resetConnectStateAsync()
                            showCallStatusToast(state)
                        }
                        else -> {
                            errorText = getTipText(state.reason, state.userInfo)
                            onConnectStateError()
                            Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest Error, reason:$errorText")
                        }
                    }
                    // The end reason is the userInfo text, or the RtcReason name when userInfo is
                    // null or blank, e.g. a blank userInfo with STATUS_OK records "STATUS_OK".
                    WelvoNoLogManager.markEnded(
                        state.callIndex,
                        if (state.userInfo.isNullOrBlank()) state.reason.name else state.userInfo
                    )
                }
                else -> {
                    // Every other call state counts as still connecting; OFFERING and CONNECTED
                    // leave connectState unchanged.
                    connectState.postValue(ConnectState.STATE_CONNECTING)
                }
            }
        }

        override fun onConfereeLayoutChanged(rtcConfereeLayouts: RtcConfereeLayouts) {
            Logger2.withTag(HOME_SEE_TAG).info("onConfereeLayoutChanged invoked, rtcConfereeLayouts:$rtcConfereeLayouts")
            // Posting feeds both currentLayout and observingUids, so layoutForCircle's side
            // effects run on each layout change.
            confereeLayouts.postValue(rtcConfereeLayouts)
        }
    }

    private val circleRepository = CircleRepository.getInstance(
        CircleDatabase.getInstance(application).circleDao()
    )

    /**
     * Returning null for a null id makes the switchMap drop its old source and keep the last
     * circle.
     */
    private fun circleById(circleId: Long?): LiveData<Circle?>? {
        Logger2.withTag(HOME_SEE_TAG).info("get circle, circleId: ${circleIdLive.value}")
        return if (circleId == null) null else circleRepository.getCircle(circleId) as LiveData<Circle?>
    }

    /**
     * Re-points to the repository's LiveData for each new circle id.
     */
    val circle: LiveData<Circle?> = Transformations.switchMap(circleIdLive) { circleId: Long? -> circleById(circleId) }

    // 圈子是否支持回家看
    val welvoNoSupportedLive: LiveData<Boolean> = Transformations.switchMap(circle) { circle ->
        welvoNoSupported(circle)
    }

    private val userRepository = UserRepository.getInstance(
        CircleDatabase.getInstance(application).userDao(),
        CircleDatabase.getInstance(application).circleUserJoinDao()
    )

    /**
     * Looks up the logged-in user's membership in the given circle; a null id again keeps the last
     * value.
     */
    private fun loginUserMember(circleId: Long?): LiveData<UserMember?>? {
        return if (circleId == null) null else {
            userRepository.getUserMemberById(circleId, getLoginUserId()) as LiveData<UserMember?>
        }
    }

    /**
     * Feeds four flags: isManagerLive, hasPrivacy, hasAdminAuthLive and hasSmartCaptureLive.
     */
    private val loginMemberLive: LiveData<UserMember?> = Transformations.switchMap(circleIdLive) { circleId: Long? ->
        loginUserMember(circleId)
    }

    /**
     * Each of these flags is computed once per login-member emission; later changes in the
     * provider show only after the member emits again.
     */
    val isManagerLive: LiveData<Boolean> = Transformations.switchMap(loginMemberLive) { loginMemberUI ->
        loginMemberAdminFlag(loginMemberUI)
    }

    /**
     * Unlike the other flags, this value arrives later from an IO coroutine, so it stays unset
     * until the lookup finishes.
     */
    val hasPrivacy: LiveData<Boolean> = Transformations.switchMap(loginMemberLive) { member: UserMember? ->
        welvoNoPrivacy(member)
    }

    val hasAdminAuthLive: LiveData<Boolean> = Transformations.switchMap(loginMemberLive) { loginMemberUI ->
        adminAuthLive(loginMemberUI)
    }

    val hasSmartCaptureLive: LiveData<Boolean> = Transformations.switchMap(loginMemberLive) { loginMemberUI ->
        smartCaptureAuthLive(loginMemberUI)
    }

    /**
     * layoutForCircle also drops the call or raises CONNECTED, so observing this LiveData is what
     * makes those checks run.
     */
    val currentLayout: LiveData<RtcConfereeLayout?> = Transformations.switchMap(confereeLayouts) {
        layoutForCircle(it)
    }

    /**
     * Lists other conferees that are observing, leaving out the circle's own device.
     */
    val observingUids: LiveData<List<String>> = Transformations.switchMap(confereeLayouts) {
        observingUidsOf(it)
    }

    init {
        // The state must be INIT before the listener is added, because canAutoWelvoNo requires
        // INIT.
        connectState.value = ConnectState.STATE_INIT
        // Uses the activeCallManager present now; if none exists, onRtcConnectionStateEvent adds
        // the listener later.
        RtcWrapper.instance.activeCallManager?.addRtcCallStatusListener(callStatusListener)
        // EventBus throws when the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        privacyTipsPassed.value = PrivacyFunctionUsingTipsManager.getInstance().canObservedGoNextStep()
        // The reply goes to ConfigFetchCallback, which hands upload rules to WelvoNoLogManager.
        getCommonConfig(ConfigFetchCallback())
        // Matched rules come back on an unknown thread, so they are posted; onCleared sets the
        // callback to null.
        WelvoNoLogManager.setUploadCallback(object : UploadCallback {
            override fun onRulesMatched(rules: List<String>) {
                uidList.postValue(rules)
            }
        })
    }

    /**
     * Returns an empty LiveData at once and fills it from an IO coroutine. A null member gives
     * null, so hasPrivacy keeps its last value.
     */
    private fun welvoNoPrivacy(member: UserMember?): LiveData<Boolean>? {
        if (member == null) {
            return null
        }
        val data = MutableLiveData<Boolean>()
        // Only one lookup runs at a time; a new member cancels the previous lookup before its
        // result is posted.
        job?.cancel()
        // A fresh IO scope, not tied to the view model, so only the job field can cancel it.
        job = CoroutineScope(Dispatchers.IO).launch {
            val maxRetry = 3
            var retryCount = 1
            var retryDelay = 50L
            var retried = false
            // Trace with three false answers: delays of 50, 100 and 200 ms, then the fourth false
            // passes through because retryCount is 4. So up to four lookups are made, and a true
            // answer at any point is posted at once.
            flow {
                emit(
                    Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
                        ?.hasAuth(MemberAuthType.HOME_SEE) == true
                )
            }.map { hasAuth ->
                // a missing auth is treated as a failure while retries are left
                if (!hasAuth && retryCount <= maxRetry) {
                    // Marks that a retry happened, so a later true answer also reports the
                    // retry-success event.
                    retried = true
                    throw IllegalArgumentException("auth response is null.")
                }
                hasAuth
            }.retryWhen { cause, attempt ->
                Logger2.withTag(HOME_SEE_TAG).error("hasWelvoNoPrivacy retry: ${cause.message}")
                // the delay doubles from the second retry on
                if (retryCount > 1) {
                    // Doubling starts only after the first retry: 50, 100, 200, 400 ms.
                    retryDelay += retryDelay
                }
                retryCount++
                delay(retryDelay)
                // Other exceptions retry too; after the fourth such failure this returns false,
                // catch logs it, and no value is posted.
                attempt < maxRetry
            }.catch { e ->
                Logger2.withTag(HOME_SEE_TAG).error("hasWelvoNoPrivacy catch: ${e.message}")
            }.collect { hasAuth ->
                if (retried && hasAuth) {
                    StatisticsUtil.reportNamedEvent("hi000000001", "回家看看权限申请重试成功", null)
                }
                // postValue because collect runs on an IO thread.
                data.postValue(hasAuth)
            }
        }
        return data
    }

    fun autoWelvoNo() {
        Logger2.withTag(HOME_SEE_TAG).info("autoWelvoNo invoked")
        // Set before reportWelvoNoStart so the start event is labelled "auto".
        manualMode = false
        reportWelvoNoStart()
        // Arms the 8-second readiness check before the call is attempted.
        handler.sendEmptyMessageDelayed(MSG_HOME_SEE_TIMEOUT, HOME_SEE_TIMEOUT)
        speakerEnabled.value = false
        autoWelvoNoInvoke()
    }

    fun autoWelvoNoInvoke() {
        // Needs the circle already loaded; with no callUrl it only logs, and the armed timeout
        // still fires.
        val callUrl = this.circle.value?.callUrl
        if (callUrl.isNullOrEmpty()) {
            Logger2.withTag(HOME_SEE_TAG).info("WelvoNoViewModel autoWelvoNo(): callUrl is null")
        } else {
            Logger2.withTag(HOME_SEE_TAG).info("autoWelvoNoInvoke, circleId: ${this.circle.value?.circleId}, callUrl: ${this.circle.value?.callUrl}")
            val result = startAutoObserve(callUrl)
            // A null result leaves connectState untouched.
            if (result != null) {
                WelvoNoResultProcessor(false, isManagerLive.value == true, hasAdminAuthLive.value == true)
                    .processResult(result)
                // Code 1 resets to INIT, and -1 carries a make-call result. Any other code is only
                // handled by WelvoNoResultProcessor.
                when (result.code) {
                    1 -> resetConnectStateAsync()
                    -1 -> {
                        result.result?.let { processRtcMakeCallResult(it, false) }
                    }
                }
            }
        }
    }

    /**
     * All four conditions must hold. Each call logs them and reports them to statistics, even when
     * the answer is false.
     */
    fun canAutoWelvoNo(): Boolean {
        val isSupportWelvoNo = circle.value?.let { isShowOrTvCircle(it) } ?: false
        val hasPrivacy = hasPrivacy.value == true
        val isSettingEnable = isWelvoNoAvailable()
        // Any call in progress, error or full-screen state blocks an automatic start.
        val isInitState = connectState.value == ConnectState.STATE_INIT
        val canAutoWelvoNo = isSupportWelvoNo &&
                hasPrivacy &&
                isSettingEnable &&
                isInitState
        Logger2.withTag(HOME_SEE_TAG)
            .info(
                "canAutoWelvoNo:" + canAutoWelvoNo + "" +
                        "->isSupportWelvoNo:" + isSupportWelvoNo +
                        ", hasPrivacy:" + hasPrivacy +
                        ", isSettingEnable:" + isSettingEnable +
                        ", isInitState:" + isInitState
            )
        // The flags go into a digit-coded state value; see reportCanAutoWelvoNo.
        reportCanAutoWelvoNo(isSupportWelvoNo, hasPrivacy, isSettingEnable, isInitState)
        return canAutoWelvoNo
    }

    fun cancelAutoWelvoNo() {
        Logger2.withTag(HOME_SEE_TAG).info("cancelAutoWelvoNo invoked")
        // Removes only the pending auto start; an armed timeout stays.
        handler.removeMessages(MSG_AUTO_HOME_SEE)
    }

    fun fullscreenWelvoNo() {
        Logger2.withTag(HOME_SEE_TAG).info("fullscreenWelvoNo invoked, circleId: ${this.circle.value?.circleId}, callUrl: ${this.circle.value?.callUrl}")
        // CONNECTED_LEAVE keeps stopWelvoNoOnPause from dropping the call while the full-screen
        // page has it.
        circle.value?.callUrl?.let {
            connectState.value = (ConnectState.STATE_CONNECTED_LEAVE)
            // Passes callIndex so the full-screen page continues this same call.
            goHomeFullScreen(it, callIndex)
        }
    }

    private fun showCallStatusToast(rtcCallStateInfo: RtcCallStateInfo) {
        // Only these two userInfo values show a toast; any other normal end is silent.
        if ("OBSERVER_DROP" == rtcCallStateInfo.userInfo) {
            SystemUtils.showShortToast(
                BaseApplication.getAppContext(),
                com.obvovik.call.R.string.calling_home_see_peer_close
            )
        } else if ("CAMERA_BUSY" == rtcCallStateInfo.userInfo) {
            SystemUtils.showShortToast(
                BaseApplication.getAppContext(),
                com.obvovik.call.R.string.calling_camera_busy_toast
            )
        }
    }

    fun manualWelvoNo() {
        Logger2.withTag(HOME_SEE_TAG).info("manualWelvoNo invoked")
        // Set before reportWelvoNoStart so the start event is labelled "manual"; it also blocks
        // resume-time auto starts from then on.
        manualMode = true
        reportWelvoNoStart()
        handler.sendEmptyMessageDelayed(MSG_HOME_SEE_TIMEOUT, HOME_SEE_TIMEOUT)
        speakerEnabled.value = false
        manualWelvoNoInvoke()
    }

    fun manualWelvoNoInvoke() {
        Logger2.withTag(HOME_SEE_TAG)
            .info("manualWelvoNoInvoke, circleId: ${this.circle.value?.circleId}, callUrl: ${this.circle.value?.callUrl}")
        // An empty callUrl is still passed on. errorText from the last failure is handed to
        // manualGoWelvoNo.
        val callUrl = this.circle.value?.callUrl ?: ""
        // A null result means manualGoWelvoNo handled the case itself; nothing else happens here.
        val result = manualGoWelvoNo(callUrl, hasPrivacy.value == true, errorText)
        result?.let {
            WelvoNoResultProcessor(true, isManagerLive.value == true, hasAdminAuthLive.value == true).processResult(it)
            when (it.code) {
                1 -> resetConnectStateAsync()
                -1 -> {
                    // A missing make-call result is only logged; connectState stays as it was.
                    it.result?.also { result -> processRtcMakeCallResult(result, true) }
                        ?: Logger2.withTag(HOME_SEE_TAG).info("manualWelvoNo invokeResult.result is null")
                }
                else -> Unit
            }
        }
    }

    fun onConnectStateError() {
        Logger2.withTag(HOME_SEE_TAG).info("onConnectStateError invoked")
        // Clearing the index makes later listener events for the failed call fall out.
        callIndex = 0
        connectState.postValue((ConnectState.STATE_ERROR))
        confereeLayouts.postValue(null)
    }

    fun stopWelvoNoOnPause() {
        // While the full-screen page owns the call, pausing the card must not end it.
        if (connectState.value != ConnectState.STATE_CONNECTED_LEAVE) {
            job?.cancel()
            job = null
            // drop posts INIT, and the synchronous reset after it makes INIT visible at once.
            drop("drop_call_page_pause")
            resetConnectStateSync()
        }
    }

    fun processRtcMakeCallResult(result: RtcMakeCallResult, isManual: Boolean) {
        Logger2.withTag(HOME_SEE_TAG).info("processRtcMakeCallResult invoked，result:$result, isManual:$isManual")
        if (result.success) {
            // Storing the index is what lets the listener accept this call's events.
            this.callIndex = result.callIndex
            connectState.value = (ConnectState.STATE_CONNECTING)
            RtcWrapper.instance.audioHelper?.setSpeakerOn(true)
            // False pairs with speaker on (see speakerEnabled).
            speakerEnabled.postValue(false)
        } else {
            this.callIndex = 0
            errorText = getTipText(result.reason, null)
            Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest Error, reason:$errorText")
            // A failed automatic call sets only errorText and leaves connectState unchanged, so no
            // error is shown.
            if (isManual) {
                connectState.value = (ConnectState.STATE_ERROR)
            }
        }
    }

    fun resetConnectStateAsync() {
        Logger2.withTag(HOME_SEE_TAG).info("resetConnectState invoked")
        // Posted, so connectState.value still holds the old state until the main thread runs;
        // resetConnectStateSync sets it at once.
        connectState.postValue(ConnectState.STATE_INIT)
        confereeLayouts.postValue((null))
    }

    fun resetConnectStateSync() {
        Logger2.withTag(HOME_SEE_TAG).info("resetConnectStateSync invoked")
        connectState.value = (ConnectState.STATE_INIT)
        confereeLayouts.value = (null)
    }

    fun onLeaveBack() {
        // Coming back from full screen resumes the kept call; in any other state a delayed auto
        // start is scheduled.
        if (connectState.value == ConnectState.STATE_CONNECTED_LEAVE) {
            connectState.value = ConnectState.STATE_CONNECTED
            val audioHelper = RtcWrapper.instance.audioHelper
            // True only when an audio helper exists and the speakerphone is off.
            speakerEnabled.value = (audioHelper != null && !audioHelper.isSpeakerphoneOn)
        } else {
            startWelvoNo(false)
        }
    }

    fun setCircleId(circleId: Long) {
        Logger2.withTag(HOME_SEE_TAG).info("setCircleId invoked, circleId:$circleId")

        // Setting the same id again does nothing, so an ongoing call is kept.
        if (circleIdLive.value == null || circleIdLive.value != circleId) {
            circleIdLive.value = circleId
            resetConnectStateAsync()
            // Log records and matched uids belong to the previous circle and are discarded.
            WelvoNoLogManager.clearRecords()
            clearUidList()
        }
    }

    fun tryAutoWelvoNoOnResume() {
        // Skipped after a manual start. Unlike autoWelvoNo, this arms no timeout and reports no
        // start.
        if (!manualMode && canAutoWelvoNo()) {
            // Removes a pending delayed start so the auto start does not run twice.
            cancelAutoWelvoNo()
            autoWelvoNoInvoke()
        }
    }

    fun startWelvoNo(isManual: Boolean) {
        Logger2.withTag(HOME_SEE_TAG).info("startWelvoNo invoked, isManual:$isManual")
        if (isManual) {
            // A manual tap while connecting is ignored.
            if (connectState.value != ConnectState.STATE_CONNECTING) {
                cancelAutoWelvoNo()
                manualWelvoNo()
            }
        } else {
            cancelAutoWelvoNo()
            // Cancelling first means repeated calls within 200 ms leave only one pending start.
            handler.sendEmptyMessageDelayed(MSG_AUTO_HOME_SEE, AUTO_HOME_SEE_DELAY)
        }
    }

    private fun reportWelvoNoStart() {
        val map1: MutableMap<String, String> = HashMap()
        map1["way"] = if (manualMode) "manual" else "auto"
        // Values other than 0, 1 and 2 leave automatic_setting out of the event.
        when (AutoHomeSeeSetting.autoMode) {
            0 -> map1["automatic_setting"] = "always"
            1 -> map1["automatic_setting"] = "wifi"
            2 -> map1["automatic_setting"] = "off"
        }
        StatisticsUtil.reportEvent("c0200800007", map1)
        HomeStatistics.reportGoHomeStartLink("V2", if (manualMode) "Click" else "Auto")
    }

    fun reportWelvoNoClick() {
        // Called from the listener when the call reaches CONNECTED.
        StatisticsUtil.reportEventWithDefaults("c0200800002")
        HomeStatistics.reportGoHomeLinkSucceeded("V2", if (manualMode) "Click" else "Auto")
    }

    private fun reportCanAutoWelvoNo(
        isSupportWelvoNo: Boolean,
        hasPrivacy: Boolean, isSettingEnable: Boolean, isInitState: Boolean
    ) {
        // Each flag takes its own decimal digit: support 1, privacy 10, setting 100, INIT 1000.
        // For example, all true except privacy gives 1101.
        var checkState = 0
        checkState += if (isSupportWelvoNo) 1 else 0
        checkState += if (hasPrivacy) 10 else 0
        checkState += if (isSettingEnable) 100 else 0
        checkState += if (isInitState) 1000 else 0
        val map1: MutableMap<String, String> = HashMap()
        map1["state"] = checkState.toString()
        StatisticsUtil.reportEvent("c0200800034", map1)
    }

    fun drop(reason: String) {
        Logger2.withTag(HOME_SEE_TAG).info("stopWelvoNo invoked, state:" + connectState.value)
        // Any pending auto start is removed even when no call is active.
        cancelAutoWelvoNo()
        if (connectState.value == ConnectState.STATE_CONNECTING
            || connectState.value == ConnectState.STATE_CONNECTED
        ) {
            // pridaTix is called only when an index is held and RtcMeetingManager reports that
            // meeting as active.
            if (callIndex > 0 && RtcMeetingManager.isInMeeting(callIndex)) {
                RtcWrapper.instance.activeCallManager?.pridaTix(reason)
            }

            // Clearing the index before resetting makes later events of the ended call fall out of
            // the listener.
            callIndex = 0
            errorText = null
            resetConnectStateAsync()
        }
    }

    fun toggleSpeaker() {
        Logger2.withTag(HOME_SEE_TAG).info("switchSpeakerEnable invoked")
        // Flips the flag first, then passes its negation: false becomes true, setSpeakerOn(false)
        // is called, and the Open event is tracked.
        speakerEnabled.value = (speakerEnabled.value != true)
        RtcWrapper.instance.audioHelper?.setSpeakerOn(speakerEnabled.value != true)
        if (speakerEnabled.value == true) {
            Analytics.trackEvent("GoHomeAndSeeMiniSpeakerOpen")
        } else {
            Analytics.trackEvent("GoHomeAndSeeMiniSpeakerClose")
        }
    }

    private fun tryAutoWelvoNo() {
        Logger2.withTag(HOME_SEE_TAG).info("tryAutoWelvoNo invoked")
        // Runs from the handler 200 ms after startWelvoNo(false), so conditions are checked again
        // at that moment.
        if (canAutoWelvoNo()) {
            autoWelvoNo()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The privacy job is not cancelled here.
        RtcWrapper.instance.activeCallManager?.removeRtcCallStatusListener(callStatusListener)
        EventBus.getDefault().unregister(this)
        handler.removeMessages(MSG_AUTO_HOME_SEE)
        handler.removeMessages(MSG_HOME_SEE_TIMEOUT)
        WelvoNoLogManager.setUploadCallback(null)
    }

    /**
     * MAIN thread mode lets these subscribers use setValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelvoNoShowDialogEvent(event: HomeSeeShowDialogEvent) {
        Logger2.withTag(HOME_SEE_TAG).info("PrivacyUsingTipsWelvoNoShowDialogEvent")
        privacyTipsPassed.value = PrivacyFunctionUsingTipsManager.getInstance().canObservedGoNextStep()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onObserverLoadingStateEvent(event: ObserverLoadingStateEvent) {
        // This posted CONNECTING is what checkRtcReadyTimeout looks for.
        if (hasPrivacy.value == true) {
            connectStateSingle.postValue(ConnectState.STATE_CONNECTING)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcConnectionStateEvent(event: RtcConnectionStateEvent) {
        // On connect the listener is added to the current activeCallManager; on disconnect any
        // call that is connecting or connected is dropped.
        if (event.isConnected()) {
            RtcWrapper.instance.activeCallManager?.addRtcCallStatusListener(callStatusListener)
        } else if (event.isDisconnected()) {
            drop("drop_call_event_disconnected")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsingTipsClickEvent(event: UsingTipsClickEvent) {
        Logger2.withTag(HOME_SEE_TAG).info("PrivacyUsingTipsClickWelvoNoEvent")
        // When the automatic conditions fail, for example because the state is not INIT, a manual
        // start follows.
        if (canAutoWelvoNo()) {
            autoWelvoNo()
        } else {
            manualWelvoNo()
        }
    }

    private fun checkRtcReadyTimeout() {
        // Both must hold: RTC is not authorized or not connected, and connectStateSingle still
        // reads CONNECTING.
        if ((RtcAuthState.instance.state != RtcAuthState.State.AUTHORIZED ||
                    !RtcWrapper.instance.isConnected) && connectStateSingle.value == ConnectState.STATE_CONNECTING
        ) {
            Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest Error：rtc service not ready")
            SystemUtils.showShortToast(BaseApplication.getAppContext(), com.baidu.duer.superapp.rtc.R.string.rtc_invoke_error_rtc_not_ready)
            // Posts ERROR and clears the call index after the toast.
            onConnectStateError()
        }
    }

    fun videoCall() {
        Logger2.withTag(HOME_SEE_TAG).info("videoCall invoked, circleId: ${this.circle.value?.circleId}, callUrl: ${this.circle.value?.callUrl}")
        // This local copy shadows the field; outside CONNECTING and CONNECTED it is 0, so a
        // leftover index is not handed on.
        val callIndex: Int = if (connectState.value == ConnectState.STATE_CONNECTING || connectState.value == ConnectState.STATE_CONNECTED) {
            callIndex
        } else {
            0
        }
        if (callIndex > 0) {
            // The field and state are cleared before the switch, so the listener ignores later
            // events of the handed-over call.
            this.callIndex = 0
            confereeLayouts.value = null
            connectState.value = ConnectState.STATE_INIT
            val callUrl = this.circle.value?.callUrl ?: ""
            switchToVideoFromWelvoNo(callUrl, callIndex)
        } else {
            val callUrl = this.circle.value?.callUrl ?: ""
            // With no call to hand over, a new video call starts; an empty callUrl is still
            // passed.
            oneKeyVideo(callUrl)
        }
        reportVideoCallStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsingTipsClickEvent(event: UsingTipsClickAltEvent) {
        Logger2.withTag(HOME_SEE_TAG).info("PrivacyUsingTipsClickVideoChatEvent")
        videoCall()
    }

    fun clearUidList() {
        // Posted, so it can run from any thread.
        uidList.postValue(emptyList())
    }

    fun reportVideoCallStart() {
        HomeStatistics.reportVideoCallStart("V2")
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onObserverChangeToCallEvent(event: ObserverChangeToCallEvent) {
        // Returns the card to INIT when an observer changes to a call.
        resetConnectStateAsync()
    }

    /**
     * modelClass is ignored; this always builds WelvoNoCardViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    class WelvoNoViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
        /**
         * Every call returns a new instance.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WelvoNoCardViewModel(application) as T
        }
    }
}

/**
 * A null member gives null so the switchMap keeps its last value; otherwise a LiveData with the
 * member's isManager flag, set once.
 */
fun loginMemberAdminFlag(member: UserMember?): LiveData<Boolean>? {
    if (member == null) {
        return null
    }
    val data = MutableLiveData<Boolean>()
    data.value = member.join.isManager
    return data
}

/**
 * The member is only checked for null; the answer comes from CircleProvider, and a missing
 * provider gives false.
 */
fun adminAuthLive(member: UserMember?): LiveData<Boolean>? {
    if (member == null) {
        return null
    }
    val data = MutableLiveData<Boolean>()
    data.value = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        ?.hasAdminAuth() == true
    return data
}

/**
 * Same as adminAuthLive but asks for SMART_CAPTURE; a missing provider gives false.
 */
fun smartCaptureAuthLive(member: UserMember?): LiveData<Boolean>? {
    if (member == null) {
        return null
    }
    val data = MutableLiveData<Boolean>()
    data.value = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        ?.hasAuth(MemberAuthType.SMART_CAPTURE) == true
    return data
}

/**
 * null for no circle, so welvoNoSupportedLive keeps its last value.
 */
fun welvoNoSupported(circle: Circle?): LiveData<Boolean>? {
    if (circle == null) {
        return null
    }
    val data = MutableLiveData<Boolean>()
    data.value = isShowOrTvCircle(circle)
    return data
}

/**
 * Picks the layout whose peer uid equals the circle's callUrl. Its side effects drive the call: a
 * camera-off mute drops the call, and received video while connecting raises CONNECTED.
 */
private fun WelvoNoCardViewModel.layoutForCircle(layouts: RtcConfereeLayouts?): LiveData<RtcConfereeLayout?> {
    val data = MutableLiveData<RtcConfereeLayout?>()
    val newLayout: RtcConfereeLayout? = layouts?.layouts?.find { layout ->
        layout?.peerUri?.uid == circle.value?.callUrl
    }
    // Only camera-disabled and no-input mutes drop the call; any other mute reason keeps it.
    if (newLayout != null && newLayout.isVideoMute &&
        (newLayout.videoMuteReason == RtcConfereeLayout.VideoMuteReason.MuteByCameraDisabled ||
                newLayout.videoMuteReason == RtcConfereeLayout.VideoMuteReason.MuteByNoInput)
    ) {
        drop("drop_call_camera_close")
        Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest Error, reason：设备摄像头关闭")
        Analytics.trackEvent("HomeWatchCameraClose")
    }
    // Needs a video source id, the received state and CONNECTING; the posted CONNECTED arrives
    // after this returns.
    if (newLayout != null && !newLayout.videoSourceId.isNullOrEmpty() &&
        newLayout.layoutState == RtcConfereeLayout.LayoutState.kLayoutStateReceived &&
        connectState.value == ConnectState.STATE_CONNECTING
    ) {
        connectState.postValue(ConnectState.STATE_CONNECTED)
        Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest Success")
    }
    // Null when no layout matches, including when layouts is null.
    data.value = newLayout
    return data
}

fun WelvoNoCardViewModel.observingUidsOf(layouts: RtcConfereeLayouts?): LiveData<List<String>> {
    val data = MutableLiveData<List<String>>()
    // Keeps only observing layouts whose peer is not the circle's device, then their non-null
    // uids; a null layouts list gives a null value.
    val uidList: List<String>? = layouts?.layouts?.filter { layout ->
        layout.layoutState == RtcConfereeLayout.LayoutState.kLayoutStateObserving &&
                layout.peerUri?.uid != circle.value?.callUrl
    }
        ?.mapNotNull { layout ->
            layout.peerUri?.uid
        }
    data.value = uidList
    return data
}
