/*
 * Runs two-channel speech transcription of a call carried through a connected TWS device.
 * startSpeak asks the device for dual-channel audio and starts a DualCallSpeaker, whose up and
 * down streams are exposed through static getters; writeData feeds frames in. Results and state
 * come back through LiveDataBus observers. Text results are merged into cacheList. The
 * call_trans_state channel drives start (creating a CallTransData record), net-error retries after
 * 3 seconds, and stop (saving the cache and opening the details screen). Every field lives in this
 * singleton and is shared between main-thread callbacks and IO coroutines.
 */
package com.baidu.duer.superapp.device.calltranscription

import account.AccountService
import account.SaiyaUserInfoCallback
import account.UserInfoCallback
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.calltranscription.listener.CallTranscriptionResultHandler
import com.baidu.duer.superapp.device.calltranscription.model.CallState
import com.baidu.duer.superapp.device.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.device.calltranscription.model.CallTransError
import com.baidu.duer.superapp.device.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStateData
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.device.calltranscription.model.SpeakConfig
import com.baidu.duer.superapp.device.calltranscription.speaker.CallSpeaker
import com.baidu.duer.superapp.device.calltranscription.speaker.DualCallSpeaker
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.device.util.NotificationUtils
import com.baidu.duer.superapp.device.voicenote.TimeFormatter
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import com.baidu.duer.superapp.service.user.SaiyaUserInfo
import com.baidu.duer.superapp.utils.ToastUtils
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import com.baidu.duer.webview.utils.NetWorkUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger

import java.io.InputStream
import java.util.ArrayList
import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object CallTranscriptionManager {

    /**
     * Id of the current session, where empty means no session, and the result observers then drop
     * incoming results. It is cleared only after the stop job's IO work finishes, and only if no
     * newer session has replaced it.
     */
    var sessionId: String = ""
    /**
     * True from startSpeak until a CALL_TRANS_STOP state is handled. It blocks a second start and
     * gates the net-error observer.
     */
    var startRecord = false
    /**
     * Each config pairs a channel key with the method string used to reach its input stream and a
     * result handler. The same key names the LiveDataBus channel observed in init.
     */
    private val upSpeakerConfig
            by lazy {
                SpeakConfig(
                    "call_speaker_type_up",
                    "#com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager.getUpInputStream()",
                    CallTranscriptionResultHandler("call_speaker_type_up")
                )
            }
    /**
     * Same shape as the up config for the other channel; the trailing true flag is the only
     * difference.
     */
    private val downSpeakerConfig
            by lazy {
                SpeakConfig(
                    "call_speaker_type_down",
                    "#com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager.getDownInputStream()",
                    CallTranscriptionResultHandler("call_speaker_type_down"),
                    true
                )
            }

    /**
     * Lazy, so no speaker is built before the first start. The same pair is re-initialized for
     * every session and every reconnect.
     */
    private val dualCallSpeaker by lazy {
        DualCallSpeaker(
            CallSpeaker(upSpeakerConfig),
            CallSpeaker(downSpeakerConfig)
        )
    }
    const val TAG = "CallTranscriptionManager"
    /**
     * In-memory transcript of the current session, in arrival order. Entries are updated in place
     * by sn and type, and on stop the list is copied for saving and cleared.
     */
    val cacheList = ArrayList<CallTransStorageData>()
    /**
     * Single mutable state object. Every state change mutates it through apply and reposts the
     * same instance to call_trans_state.
     */
    val currentState = CallTransStateData()
    /**
     * Record of the session being recorded. Null after a stop completes, which onCallTransStart
     * uses to decide whether to start the clock.
     */
    var item: CallTransData? = null
    /**
     * Set while a teardown and restart are pending, so a burst of errors triggers only one retry.
     */
    var isNetError = false
    /**
     * Mirrors the last value given to callAsrStateChanged, and is cleared when the device is
     * destroyed.
     */
    var isCalling = false
    /**
     * Restarts since the last successful start; once it passes 5, the next error ends the session.
     */
    var reConnectCount = 0
    /**
     * Held so endSpeak and callAsrStateChanged can cancel a restart that is still waiting out its
     * delay.
     */
    var reStartJob: Job? = null
    var userInfo: SaiyaUserInfo? = null
    /**
     * Also exposed as plain static fields besides the getters, and replaced on every start and
     * restart.
     */
    @JvmField
    var upInputstream: InputStream? = null
    @JvmField
    var downInputstream: InputStream? = null
    /**
     * Frames written in this session; the stop path reports it against the mp3 duration.
     */
    var voiceDataCount = 0

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        fetchUserInfo()
        // launch dispatches rather than running inline, so the observer fields declared further
        // down are already initialized when it runs; observeForever also needs the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            LiveDataBus.getInstance()
                .getOrCreate<CallTranscriptionResult?>("call_speaker_type_up")
                .observeForever(upObserverHolder)

            LiveDataBus.getInstance()
                .getOrCreate<CallTranscriptionResult?>("call_speaker_type_down")
                .observeForever(downObserverHolder)

            LiveDataBus.getInstance()
                .getOrCreate<CallTransStateData>("call_trans_state")
                .observeForever(stateObserverHolder)

            LiveDataBus.getInstance()
                .getOrCreate<CallTransError>("call_trans_error")
                .observeForever(netErrorObserverHolder)

        }
    }

    // Looked up by name through the speaker config strings.
    @JvmStatic
    fun getUpInputStream(): InputStream? {
        return upInputstream
    }

    @JvmStatic
    fun getDownInputStream(): InputStream? {
        return downInputstream
    }

    /**
     * Caches the profile asynchronously in userInfo. A failure only logs and leaves the previous
     * value. It runs once at creation and again after each login event.
     */
    private fun fetchUserInfo() {
        val userService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        userService.getSaiyaUserInfo(object : SaiyaUserInfoCallback {
            override fun onSuccess(userInfo: SaiyaUserInfo?) {
                Logger.t(TAG).d(
                    ("getDumiUserInfo:: " + userInfo?.headImg)
                )
                this@CallTranscriptionManager.userInfo = userInfo
            }

            override fun onFail(code: Int, msg: Throwable?) {
                Logger.t(TAG).d(
                    ("getDumiUserInfo failed:: code = $code")
                )
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        fetchUserInfo()
    }

    /**
     * Begins a session only when the TWS device is connected and nothing is recording. The order
     * matters: the device is asked for audio, then the speakers are initialized so their streams
     * exist, then the streams are published for the getters, and only then does speaking start.
     * The session record is created later, when a CALL_TRANS_START state arrives.
     */
    @SuppressLint("WrongConstant")
    fun startSpeak() {
        if (!DeviceManager.getInstance().isTwsConnected) {
            ToastUtils.show(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(
                    R.string.device_please_connect_tws
                )
            )
            return
        }
        if (startRecord) {
            return
        }
        // A fresh id per start keys the cached results, the database rows and the mp3 lookup on
        // stop.
        sessionId = UUID.randomUUID().toString()
        DeviceManager.getInstance().callingAsrProvideSpeech(
            "OPUS_16KHZ_32KBPS_CBR_0_20MS_DUAL_CHANNEL",
            "SCENE_TRANS_DIALOGUE"
        )
        dualCallSpeaker.init()
        upInputstream = dualCallSpeaker.getUpInputStream()
        downInputstream = dualCallSpeaker.getDownInputStream()
        dualCallSpeaker.startSpeak()
        startRecord = true
        voiceDataCount = 0
        Logger.t(TAG)
            .d(
                ("startSpeak():: current = $currentState")
            )
    }

    /**
     * The clock starts only when item is null, that is, on the first start after a stop completes.
     * If a start arrives while item is still set, the timer keeps running and item is replaced by
     * a new record with the same sessionId.
     */
    private fun onCallTransStart() {
        Logger.t(TAG)
            .d(
                ("onCallTransStart():: current = $currentState")
            )
        if (item == null) {
            countDownTimer.start()
        }
        // A successful start restores the full retry budget.
        reConnectCount = 0
        item = CallTransData()
        item?.sessionId = sessionId
        // An empty number marks a network call, titled with the localized network-phone string.
        if (TextUtils.isEmpty(currentState.phoneNumber)) {
            item?.noteTitle =
                BaseApplication.appContext.getString(R.string.device_network_phone)
            item?.isNetCall = true
        } else {
            item?.noteTitle = currentState.phoneNumber
            item?.isNetCall = false
        }
        // Stored in seconds, while addItem stamps itemCreateTime in milliseconds.
        item?.noteCreateTime = System.currentTimeMillis() / 1000
        item?.isRecording = true
        // The user id lookup suspends, so the insert runs on IO. The field is read again there,
        // and the insert is skipped if item was cleared in the meantime.
        CoroutineScope(Dispatchers.IO).launch {
            item?.userId = getUserId()
            CallTranscriptionDataManager.insert(item ?: return@launch)
        }
    }

    /**
     * Drops results while no session id is set. Otherwise it tags each result with its channel key
     * and session, and merges it into cacheList.
     */
    private val upObserverHolder: Observer<CallTranscriptionResult?> =
        Observer { callTranscriptionResult ->
            if (TextUtils.isEmpty(sessionId)) {
                return@Observer
            }
            callTranscriptionResult?.let {
                val item = convertData("call_speaker_type_up", sessionId, it)
                addItem(item)
            }

        }
    /**
     * Mirror of the up observer for the down channel key.
     */
    private val downObserverHolder: Observer<CallTranscriptionResult?> =
        Observer { callTranscriptionResult ->
            if (TextUtils.isEmpty(sessionId)) {
                return@Observer
            }
            callTranscriptionResult?.let {
                val item = convertData("call_speaker_type_down", sessionId, it)
                addItem(item)
            }

        }
    /**
     * Routes each posted state to its handler. CALL_STOP removes notification 303, which
     * callAsrStateChanged shows for numbered calls; any other state is only logged.
     */
    private val stateObserverHolder: Observer<CallTransStateData> =
        Observer { callTransStateData ->
            Logger.t(
                TAG
            )
                .d(
                    ("CALL_TRANS_STATE = " + callTransStateData.toString())
                )
            when (callTransStateData.state) {
                CallState.CALL_TRANS_START -> {
                    onCallTransStart()
                }
                CallState.CALL_TRANS_STOP -> {
                    onCallTransStop()
                }
                CallState.CALL_TRANS_NET_ERROR -> {
                    onCallTransNetErrorStart()
                }
                CallState.CALL_STOP -> {
                    NotificationUtils.cancel(303)
                }
                else -> {

                }
            }
        }
    /**
     * Turns an error into a CALL_TRANS_NET_ERROR state only while recording, only if no retry is
     * pending, and only for codes 2000 to 2999 inclusive. For example, 2005 leads to a retry,
     * while 1999 or 3001 is only logged.
     */
    private val netErrorObserverHolder: Observer<CallTransError> =
        Observer { callTransError ->
            Logger.t(
                TAG
            )
                .d(
                    ("CALL_TRANS_NET_ERROR::startRecord = $startRecord")
                )
            if (startRecord) {
                // The raw error is shown as a toast only in debug builds.
                if (ToastUtils.isDebug()) {
                    ToastUtils.show(
                        BaseApplication.appContext,
                        callTransError.toString()
                    )
                }
                Logger.t(
                    TAG
                )
                    .d(
                        ("CALL_TRANS_NET_ERROR::isNetError = $isNetError")
                    )
                if (!isNetError) {
                    val errCode = callTransError.errorCode
                    if (errCode in 2000..2999) {
                        Logger.t(
                            TAG
                        )
                            .d(
                                ("CALL_TRANS_NET_ERROR::")
                            )
                        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value =
                            currentState.apply {
                                state = CallState.CALL_TRANS_NET_ERROR
                            }
                    }
                }
            }
        }

    /**
     * Tears down both speakers, then either gives up or schedules a restart. While reConnectCount
     * is 0 to 5, a restart is queued for 3 s later and the count goes up by one. So six retries
     * can run, and a seventh error with no start in between (count 6) posts CALL_TRANS_STOP, which
     * takes the normal stop path.
     */
    private fun onCallTransNetErrorStart() {
        // Set before teardown, so errors arriving during teardown or the delay are ignored by the
        // error observer.
        isNetError = true
        dualCallSpeaker.endSpeak()
        dualCallSpeaker.release()
        if (reConnectCount > 5) {
            isNetError = false
            reConnectCount = 0
            LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value =
                currentState.apply {
                    state = CallState.CALL_TRANS_STOP
                }
        } else {
            reStartJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                isNetError = false
                reConnectCount++
                Logger.t(
                    TAG
                )
                    .d(
                        ("onCallTransNetErrorStart():: reconnect...")
                    )
                // Same init, publish and start order as startSpeak, but with no new session id and
                // no new device request, so results keep landing in the same session.
                dualCallSpeaker.init()
                upInputstream = dualCallSpeaker.getUpInputStream()
                downInputstream = dualCallSpeaker.getDownInputStream()
                dualCallSpeaker.startSpeak()
            }
        }
    }

    /**
     * Halts capture without finalizing. A pending restart is cancelled and the speakers end.
     * startRecord, the device stream and the saved data are only handled in onCallTransStop.
     */
    fun endSpeak() {
        reStartJob?.cancel()
        isNetError = false
        dualCallSpeaker.endSpeak()
        Logger.t(TAG)
            .d(
                ("endSpeak():: current = $currentState")
            )
    }

    /**
     * Finalizes a session. Everything the IO job needs is captured first (session id, record,
     * frame count and a copy of the cache), and the live cache is cleared at once, so a new
     * session can fill it while the old one is saved.
     */
    private fun onCallTransStop() {
        startRecord = false
        DeviceManager.getInstance().callingAsrStopSpeech()
        dualCallSpeaker.release()
        Logger.t(
            TAG
        )
            .d(
                ("onCallTransStop():: current = $currentState")
            )
        // The label is used only in the statistics report.
        val callType: String
        if (currentState.phoneNumber.isEmpty()) {
            callType = "NETWORK"
        } else {
            callType = "PHONE"
        }
        if (cacheList.isNotEmpty()) {
            // When the cache has entries, its first line becomes the record's preview.
            item?.notePreview = cacheList[0].data
        }
        item?.isRecording = false
        val stopSessionId = sessionId
        val stopItem = item
        val stopDataCount = voiceDataCount
        val stopCacheList = ArrayList(cacheList)
        cacheList.clear()
        CoroutineScope(Dispatchers.IO).launch {
            // A snapshot of the cache is persisted. sessionId and item are reset only at the end
            // of this block, and only if no new session has started since.
            CallTranscriptionDataManager.dbRepository.insertList(stopCacheList)
            // The duration is filled only when a recording file exists for the session; otherwise
            // the record keeps its current value.
            if (CallTranscriptionDataManager.fileRepository.isMp3FileExist(stopSessionId)) {
                stopItem?.mp3Duration =
                    CallTranscriptionDataManager.getMp3Duration(stopSessionId).toInt()
            }
            stopItem?.let {
                CallTranscriptionDataManager.update(it)
                goToDetail(stopSessionId, it.noteTitle)
            }
            stopItem?.let {
                // The duration is reported in milliseconds, and the ratio divides frames by
                // seconds and then by 2. For example, 1200 frames over a 60 s mp3 gives 1200 / 60
                // / 2 = 10.0. The math is in Float, so an mp3Duration of 0 gives Infinity, or NaN
                // when no frames were written.
                val duration = it.mp3Duration * 1000
                val persentage = stopDataCount.toFloat() / it.mp3Duration / 2
                val level =
                    NetWorkUtil.getNetStateName(BaseApplication.appContext)
                CallStatReporter.getInstance()
                    .report(
                        callType,
                        duration.toString(),
                        level.toString(),
                        persentage.toString()
                    )
            }
            CallStatReporter.getInstance().flush()
            withContext(Dispatchers.Main) {
                if (sessionId == stopSessionId) {
                    voiceDataCount = 0
                    sessionId = ""
                    item = null
                }
            }
        }
        // The clock is cancelled right away, not after the save. onCallTransStart restarts it only
        // once item is null again.
        countDownTimer.cancel()
    }

    /**
     * Opens the details screen by route on the main thread with the title and session id. The Job
     * is returned so a caller can join or cancel it.
     */
    fun goToDetail(sessionId: String, noteTitle: String): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            ARouter.getInstance()
                .build("/device/CallTranscriptionDetailsActivity")
                .withString("noteTitle", noteTitle)
                .withString("sessionId", sessionId)
                .navigation()
        }
    }

    /**
     * Elapsed-time clock for the call, capped at 3 hours; each second it posts the formatted
     * elapsed seconds to call_trans_time. For example, 7,195,000 ms left gives (10,800,000 -
     * 7,195,000) / 1000 = 3605 s. onFinish posts nothing, so the display stays at the last tick.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(3600 * 3 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val duration =
                    ((3600 * 3 * 1000L - millisUntilFinished) / 1000).toInt()
                LiveDataBus.getInstance().getOrCreate<String>("call_trans_time").value =
                    TimeFormatter.format(duration)
            }

            override fun onFinish() {
            }
        }
    }

    /**
     * Only DESTROYED is acted on. The call flag is cleared, then an active recording is ended,
     * while an idle one is reset through CALL_STOP to IDLE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        Logger.t(TAG)
            .d(
                ("onBTDeviceStateEvent:: " + event.state)
            )
        when (event.state) {
            ConnectionState.DESTROYED -> {
                isCalling = false
                if (startRecord) {
                    endSpeak()
                } else {
                    Logger.t(TAG)
                        .d(
                            ("resetState():: from onBTDeviceStateEvent()")
                        )
                    resetState()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Frames go to the speaker pair whatever the state, and each call counts as one frame for the
     * stop-time ratio.
     */
    fun writeData(data: ByteArray) {
        dualCallSpeaker.writeData(data)
        voiceDataCount++
    }

    /**
     * Merges a result into cacheList. If an entry matches on both sn and type, its text and final
     * flag are updated in place, and the incoming object takes that entry's position and creation
     * time. Otherwise the item is appended with position equal to the current size and a fresh
     * timestamp; with 3 entries, a new sn gets position 3. The user id comes from the current
     * record, or is empty when there is none.
     */
    private fun addItem(item: CallTransStorageData) {
        var isExist = false
        cacheList.forEachIndexed { index, it ->
            if (it.sn == item.sn && it.type == item.type) {
                isExist = true
                it.data = item.data
                it.isFinalResult = item.isFinalResult
                item.userId = this.item?.userId ?: ""
                item.position = index
                item.itemCreateTime = it.itemCreateTime
            }
        }
        if (!isExist) {
            item.userId = this.item?.userId ?: ""
            item.position = cacheList.size
            item.itemCreateTime = System.currentTimeMillis()
            cacheList.add(item)
        }
        // Only final results are persisted. The incoming object, now carrying the merged position
        // and time, is inserted rather than the cached entry.
        if (item.isFinalResult) {
            //save data
            Logger.t(TAG)
                .d(
                    ("saveTxtItemToFile:: " + this.sessionId + " : " + item.data)
                )
            CoroutineScope(Dispatchers.IO).launch {
                // If the record still lacks a preview, it is backfilled from the first cached line
                // and updated before the row insert.
                item.let { storageData ->
                    this@CallTranscriptionManager.item?.let {
                        //处理没有设置提取预览的逻辑
                        if (it.notePreview.isNullOrEmpty() && cacheList.isNotEmpty()) {
                            it.notePreview = cacheList[0].data
                            CallTranscriptionDataManager.update(it)
                        }
                    }
                    CallTranscriptionDataManager.dbRepository.insertItem(storageData)
                }
            }
        }
    }

    /**
     * The other party's label: the stored number field, or a fixed fallback string when that is
     * empty.
     */
    fun getCallName(): String {
        return if (TextUtils.isEmpty(currentState.phoneNumber)) {
            "对方"
        } else {
            currentState.phoneNumber
        }
    }

    /**
     * The live session is served from memory, so results not yet persisted are included; the list
     * object itself is returned. Other sessions are read from the database.
     */
    suspend fun getCallTransDataList(sessionId: String): List<CallTransStorageData> {
        return if (sessionId == this.sessionId) {
            cacheList
        } else {
            CallTranscriptionDataManager.dbRepository.getListBySessionId(sessionId)
        }
    }

    /**
     * Entry point for a call starting or ending. On start, it ignores a repeat while transcription
     * runs, shows notification 303 only when a number is given, and posts CALL_START with the
     * looked-up name. On end, it removes the notification and either ends speaking or, when not
     * transcribing, cancels any pending restart. In that second case, a lingering net-error state
     * is turned into CALL_TRANS_STOP so the session is saved, and then the state is reset.
     */
    fun callAsrStateChanged(isEnable: Boolean, phoneNumber: String) {
        isCalling = isEnable
        Logger.t(TAG)
            .d(
                ("callAsrStateChanged():: isCalling = " + isCalling + " current = " + currentState)
            )
        if (isEnable) {
            if (currentState.state == CallState.CALL_TRANS_START) {
                //already start
                return
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                NotificationUtils.show(
                    303,
                    NotificationUtils.NotificationChannelConfig(
                        "notification_call_trans",
                        BaseApplication.appContext.getString(
                            R.string.device_call_trans
                        ),
                        NotificationManagerCompat.IMPORTANCE_HIGH
                    ),
                    CallNotificationConfigurer.instance
                )
            }
            LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value =
                currentState.apply {
                    state = CallState.CALL_START
                    this.phoneNumber = getNameByPhoneNumber(phoneNumber)
                }
        } else {
            NotificationUtils.cancel(303)
            if (currentState.state == CallState.CALL_TRANS_START) {
                endSpeak()
            } else {
                reStartJob?.cancel()
                isNetError = false
                if (currentState.state == CallState.CALL_TRANS_NET_ERROR) {
                    LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value =
                        currentState.apply {
                            state = CallState.CALL_TRANS_STOP
                        }
                }
                Logger.t(TAG)
                    .d(
                        ("resetState():: from callAsrStateChanged()")
                    )
                resetState()
            }
        }
    }

    /**
     * Posts twice on the same object: CALL_STOP first, so observers see the call end (this
     * object's observer cancels the notification), then IDLE with the id and number cleared. Any
     * observer that keeps the reference later sees only the IDLE values.
     */
    fun resetState() {
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value =
            currentState.apply {
                state = CallState.CALL_STOP
            }
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value =
            currentState.apply {
                this.sessionId = ""
                this.phoneNumber = ""
                this.state = CallState.IDLE
            }
    }

    /**
     * Searches the signed-in user's rows within the current sessionId; when no session is active,
     * the empty id is passed as is.
     */
    suspend fun searchData(data: String): List<CallTransSearchResult> {
        val userId = getUserId()
        return CallTranscriptionDataManager.dbRepository.searchItem(userId, sessionId, data)
    }

    /**
     * Bridges the callback API into a suspend call. An empty uid or a failure callback resumes
     * with a RuntimeException.
     */
    private suspend fun getUserIdInner(): String = suspendCoroutine { cont ->
        val userService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        userService?.getBaiduUserInfo(false, object : UserInfoCallback {
            override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                if (!TextUtils.isEmpty(baiduUserInfo.uid)) {
                    cont.resume(baiduUserInfo.uid)
                } else {
                    cont.resumeWithException(RuntimeException("getUid error"))
                }
            }

            override fun onFail(errorCode: Int, errMsg: String) {
                cont.resumeWithException(RuntimeException("$errorCode:$errMsg"))
            }
        })
    }

    /**
     * Any Exception from the lookup is logged and becomes an empty id, which callers then store or
     * search with as is.
     */
    suspend fun getUserId(): String {
        return try {
            getUserIdInner()
        } catch (e: Exception) {
            Logger.t(TAG).e(e.message.toString())
            ""
        }
    }

}
