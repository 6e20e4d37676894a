/*
 * Runs call transcription: it starts a session, feeds device audio into a two-channel speech
 * recognizer, and merges the streamed results into an in-memory cache that is saved to the
 * database. startSpeak creates a session id, starts the MP3 recorder and the level file, and
 * registers this object for audio through the startRecord setter. Each audio chunk is amplified
 * and written to the speakers, the recorder and the level file. Recognizer results, errors and
 * state changes come back through LiveDataBus observers set up in init, and device and call
 * changes arrive as EventBus events. Stopping runs through endSpeak and then onCallTransStop,
 * which writes a snapshot of the session and clears shared state only if no newer session has
 * started.
 */
package com.baidu.duer.superapp.calltranscription

import account.AccountService
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import account.SaiyaUserInfoCallback
import account.UserInfoCallback
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.device.eventbus.AudioDataListener
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.calltranscription.activity.CallTranscriptionListActivity
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import com.baidu.duer.superapp.calltranscription.listener.CallTranscriptionResultHandler
import com.baidu.duer.superapp.calltranscription.model.CallTransError
import com.baidu.duer.superapp.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.calltranscription.model.SpeakConfig
import com.baidu.duer.superapp.calltranscription.speaker.CallSpeaker
import com.baidu.duer.superapp.calltranscription.speaker.DualCallSpeaker
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.utils.AudioVolumeUtils
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.PhoneCallEvent
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.device.util.NotificationUtils
import com.baidu.duer.superapp.device.util.PcmGainUtil
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.baidu.duer.superapp.service.user.SaiyaUserInfo
import com.baidu.duer.webview.utils.NetWorkUtil
import com.alibaba.android.arouter.launcher.ARouter
import app.handler.ProcessStep
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import recorder.AudioConfig
import app.statistics2.StatisticsReporter
import app.util5.SystemUtils

object CallTranscriptionManager : AudioDataListener, ProcessStep {
    const val TAG = "CallTranscriptionManager"

    /**
     * Results of the live session, merged by sn and type in addItem; getCallTransDataList returns
     * this same list while its session is current, and onCallTransStop clears it after copying it.
     */
    val cacheList = arrayListOf<CallTransStorageData>()
    /**
     * Set on the first audio chunk of a session (voiceDataCount is 0) and used in onCallTransStop
     * to work out the data rate for statistics.
     */
    var startCallTransTime: Long = 0
    var isMute = false
    /**
     * Optional hook that receives each amplified chunk after it has gone to the speakers and the
     * recorder.
     */
    var audioDataListener: ((ByteArray) -> Unit)? = null
    /**
     * True from a network error until the reconnect coroutine restarts the speakers; while set,
     * onAudioDataReceived stops feeding the speakers and the error observer ignores further
     * errors.
     */
    var isNetError = false
    var isTrans = false
    /**
     * Counts reconnects after network errors; addItem sets it back to 0 whenever a result arrives.
     */
    var reConnectCount = 0
    /**
     * The database record of the running session; startSpeak replaces it, and only the stop
     * coroutine sets it to null, once its own session is still the current one.
     */
    var item: CallTransData? = null

    /**
     * Empty means no session; the result observers drop results while it is empty.
     */
    var sessionId: String = ""

    /**
     * Mutable state object that is changed in place and posted again as the sticky value of the
     * call_trans_state channel.
     */
    val currentState = CallTransStateData()

    /**
     * Mirrors the last PhoneCallEvent; the bluetooth FROZEN or DESTROYED states set it to false.
     */
    var isCalling = false
    /**
     * Filled asynchronously by loadUserInfo; a failed lookup leaves the old value in place.
     */
    var userInfo: SaiyaUserInfo? = null

    /**
     * 标记开始录音，上送数据
     */
    var startRecord = false
        set(value) {
            Logger2.tag(TAG).info("callTrans::set startRecord=$value")
            field = value
            // With no runtime device, only the flag changes and no listener or interceptor is
            // added or removed.
            val device = DeviceManager.getInstance().runtimeDevice
            if (device != null) {
                if (value) {
                    device.getAudioSession()?.addCommandInterceptor(this)
                    device.getAudioProcessor()?.setListener(this)
                } else {
                    device.getAudioProcessor()?.setListener(null)
                    device.getAudioSession()?.removeCommandInterceptor(this)
                }
            }
        }

    /**
     * Written by startTrans, the reconnect coroutine and the language switch after each
     * dualCallSpeaker.init, and read through getUpInputStream.
     */
    @JvmField
    var upInputstream: InputStream? = null

    @JvmField
    var downInputstream: InputStream? = null

    /**
     * Level file of the current session, opened by initDBWriter in startSpeak and closed by
     * endSpeak; saveDB writes nothing while it is null.
     */
    var dbWriter: FileOutputStream? = null

    /**
     * Number of audio chunks received in this session; a value of 0 marks the first chunk.
     */
    var voiceDataCount = 0

    private var isChangingLanguage = false // 是否在切换语言中

    /**
     * Guards startSpeckForChangeLanguage so that only one restart runs at a time.
     */
    var changeLanguageJob: Job? = null

    /**
     * Pending reconnect after a network error; endSpeak and a call-end event cancel it.
     */
    var reStartJob: Job? = null

    /**
     * Elapsed-time ticker for the UI. It runs 10,800,000 ms in 1,000 ms ticks; with 10,795,000 ms
     * left, totalTime is 5 seconds, which is formatted and posted as a sticky value.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(10800000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 更新 UI 上显示的通话时长
                val totalTime = (10800000 - millisUntilFinished) / 1000
                val callTransTimeStr = TimeFormatUtil.formatDuration(totalTime.toInt())
                LiveDataBus.getInstance().getOrCreate<String>("call_trans_time").stickyValue = callTransTimeStr
            }

            override fun onFinish() {
            }
        }
    }

    /**
     * The second argument names the static getUpInputStream getter, so the speaker reads whatever
     * stream was last stored in upInputstream.
     */
    private val upSpeakerConfig: SpeakConfig by lazy {
        SpeakConfig(
            "call_speaker_type_up",
            "#com.baidu.duer.superapp.calltranscription.CallTranscriptionManager.getUpInputStream()",
            CallTranscriptionResultHandler("call_speaker_type_up")
        )
    }

    private val downSpeakerConfig: SpeakConfig by lazy {
        SpeakConfig(
            "call_speaker_type_down",
            "#com.baidu.duer.superapp.calltranscription.CallTranscriptionManager.getDownInputStream()",
            CallTranscriptionResultHandler("call_speaker_type_down"),
            true
        )
    }

    /**
     * Pairs the up and down speakers; init, startSpeak, endSpeak, release and writeData are called
     * on both together through this object.
     */
    private val dualCallSpeaker: DualCallSpeaker by lazy {
        DualCallSpeaker(CallSpeaker(upSpeakerConfig), CallSpeaker(downSpeakerConfig))
    }

    /**
     * Registration is checked first so that a second register call on the default bus cannot fail;
     * all observers are attached on the main thread.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadUserInfo()
        CoroutineScope(Dispatchers.Main).launch {
            // Results of each channel are tagged with their speaker type and the current session
            // id before they are merged.
            LiveDataBus.getInstance().getOrCreate<CallTranscriptionResult>("call_speaker_type_up").observeForever {
                if (TextUtils.isEmpty(sessionId)) {
                    return@observeForever
                }
                it?.let {
                    addItem(convertData("call_speaker_type_up", sessionId, it))
                }
            }
            LiveDataBus.getInstance().getOrCreate<CallTranscriptionResult>("call_speaker_type_down").observeForever {
                if (TextUtils.isEmpty(sessionId)) {
                    return@observeForever
                }
                it?.let {
                    addItem(convertData("call_speaker_type_down", sessionId, it))
                }
            }
            // Routes state changes: transcription start and stop, network error handling, and
            // removing notification 303 when the call stops.
            LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").observeForever { state ->
                Logger2.tag(TAG).info("CALL_TRANS_STATE = $state")
                when (state.state) {
                    CallState.CALL_TRANS_START -> {
                        onCallTransStart()
                    }
                    CallState.CALL_TRANS_STOP -> {
                        onCallTransStop()
                    }
                    CallState.CALL_TRANS_NET_ERROR -> {
                        onCallTransNetErrorStart()
                    }
                    CallState.CALL_STOP->{
                        NotificationUtils.cancel(303)
                    }
                    else -> {
                    }
                }
            }
            // Errors only count while recording and not already in network-error mode. Codes 2000
            // to 2999 switch the state to CALL_TRANS_NET_ERROR, which the state observer passes on
            // to onCallTransNetErrorStart; any other code is only reported as an interrupt.
            LiveDataBus.getInstance().getOrCreate<CallTransError>("call_trans_error").observeForever {
                Logger2.tag(TAG).info("CALL_TRANS_NET_ERROR::startRecord = $startRecord")
                if (startRecord) {
                    if (SystemUtils.isDebuggable()) {
                        SystemUtils.showShortToast(BaseApplication.appContext, it.toString())
                        ExceptionMsgManager.recordCallTransError(it.errorCode)
                    }
                    Logger2.tag(TAG).info("CALL_TRANS_NET_ERROR::isNetError = $isNetError")
                    if (!isNetError) {
                        if (it.errorCode in 2000 until 3000) {
                            Logger2.tag(TAG).info("CALL_TRANS_NET_ERROR::")
                            StatisticsReporter.reportReconnection(
                                it.errorCode.toString(),
                                "NET_ERROR"
                            )
                            LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state")
                                .stickyValue =
                                currentState.apply { state = CallState.CALL_TRANS_NET_ERROR }
                        } else {
                            StatisticsReporter.reportInterrupt("OTHER_ERROR")
                        }
                    }
                }
            }
            CallTranscriptionAuthManager.initData()
        }
    }

    /**
     * Merges one recognizer result into cacheList. A partial result for the same sn and type
     * overwrites the existing entry's text and final flag, and keeps its position and creation
     * time; a new pair is appended at position cacheList.size. For example, two updates with sn 3
     * on the up channel leave one entry, and a later sn 3 on the down channel adds a second one.
     */
    private fun addItem(c: CallTransStorageData) {
        reConnectCount = 0
        var had = false
        // All entries are scanned without stopping early, so when duplicates match, the position
        // of the last match is the one kept.
        cacheList.forEachIndexed { index, callTransStorageData ->
            if (callTransStorageData.sn == c.sn && callTransStorageData.type == c.type) {
                callTransStorageData.data = c.data
                callTransStorageData.isFinalResult = c.isFinalResult
                c.userId = item?.userId ?: ""
                c.position = index
                c.itemCreateTime = callTransStorageData.itemCreateTime
                had = true
            }
        }
        if (!had) {
            c.userId = item?.userId ?: ""
            c.position = cacheList.size
            c.itemCreateTime = System.currentTimeMillis()
            cacheList.add(c)
        }
        // Only final results go to the database; when the record still has no preview, the first
        // cached text becomes its preview before the insert.
        if (c.isFinalResult) {
            Logger2.tag(TAG).info("saveTxtItemToFile:: $sessionId : ${c.data}")
            CoroutineScope(Dispatchers.IO).launch {
                item?.let {
                    if (it.notePreview.isNullOrEmpty()) {
                        if (cacheList.isNotEmpty()) {
                            it.notePreview = cacheList[0].data
                            CallTranscriptionDataManager.update(it)
                        }
                    }
                };
                CallTranscriptionDataManager.dbRepository.insertItem(c)
            }
        }
    }

    /**
     * Turns the callback account API into a suspend call: a non-empty uid resumes the call, while
     * an empty uid or onFail throws a RuntimeException.
     */
    private suspend fun getUserIdInner(): String {
        return suspendCoroutine {
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
                ?.getBaiduUserInfo(false, object : UserInfoCallback {
                    override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                        if (!TextUtils.isEmpty(baiduUserInfo.uid)) {
                            it.resume(baiduUserInfo.uid)
                        } else {
                            it.resumeWithException(RuntimeException("getUid error"))
                        }
                    }

                    override fun onFail(errorCode: Int, errMsg: String) {
                        it.resumeWithException(RuntimeException("$errorCode:$errMsg"))
                    }
                })
        }
    }

    /**
     * The file is named after the session id, and FileOutputStream without append truncates any
     * file that already exists.
     */
    private fun initDBWriter() {
        val file = File(CallTranscriptionDataManager.PATH + "${sessionId}-db.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        dbWriter = FileOutputStream(file)
    }

    /**
     * Ends both speakers at once. The reconnect then waits 3 s, clears isNetError, counts the
     * attempt, and rebuilds the speakers and streams.
     */
    private fun onCallTransNetErrorStart() {
        isNetError = true
        dualCallSpeaker.endSpeak()
        dualCallSpeaker.release()
        if (reConnectCount > Int.MAX_VALUE) {
            isNetError = false
            reConnectCount = 0
            StatisticsReporter.reportInterrupt("NET_ERROR")
            LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").stickyValue =
                currentState.apply { state = CallState.CALL_TRANS_STOP }
            resetState()
        } else {
            reStartJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000L)
                isNetError = false
                reConnectCount += 1
                Logger2.tag(TAG).info("onCallTransNetErrorStart():: reconnect...")
                dualCallSpeaker.init()
                upInputstream = dualCallSpeaker.upInputStream
                downInputstream = dualCallSpeaker.downInputStream
                dualCallSpeaker.startSpeak()
            }
        }
    }

    /**
     * Clearing isNeedStopRecord here means a later transcription stop only pauses transcription
     * unless endSpeak sets the flag again.
     */
    private fun onCallTransStart() {
        isTrans = true
        isNeedStopRecord = false
    }

    /**
     * true 代表要停止录音，上送文件
     */
    var isNeedStopRecord = false

    /**
     * Has two paths. With isNeedStopRecord set, it fully ends the session; otherwise it only lost
     * the recognizer and either goes back to recording during a connected call or resets the
     * state.
     */
    private fun onCallTransStop() {
        if (isTrans) {
            isTrans = false // 这里设置停止后，就不会再写入数据了
        }

        // Release runs on both paths, so any restart has to call dualCallSpeaker.init again, as
        // startTrans does.
        dualCallSpeaker.release()
        if (isNeedStopRecord) {
            startRecord = false
            isMute = false
            isChangingLanguage = false
            DeviceManager.getInstance().runtimeDevice?.getProvider()?.callingAsrStopSpeech()
            AudioConfig.getInstance().stop()
            Logger2.tag(TAG)
                .info("onCallTransStop():: current = $currentState")
            // The call type follows the same test as startSpeak: no phone number means a network
            // call.
            val c = if (currentState.phoneNumber.isEmpty()) "NETWORK" else "PHONE"
            if (cacheList.isNotEmpty()) {
                item?.notePreview = cacheList[0].data
            }
            item?.isRecording = false
            // The values are copied before the asynchronous work so that a new startSpeak cannot
            // change what this stop saves.
            val stopSessionId = sessionId
            val stopItem = item
            val stopDataCount = voiceDataCount
            val stopCacheList = ArrayList(cacheList)
            cacheList.clear()
            CoroutineScope(Dispatchers.IO).launch {
                // A snapshot of the cache is persisted. sessionId and item are cleared only at the
                // end of this block, and only if no new record has started since.
                CallTranscriptionDataManager.dbRepository.insertList(stopCacheList)
                // The duration is read only when the MP3 exists; otherwise the record keeps its
                // old mp3Duration.
                if (CallTranscriptionDataManager.fileRepository.isMp3FileExist(stopSessionId)) {
                    stopItem?.mp3Duration =
                        CallTranscriptionDataManager.getMp3Duration(stopSessionId).toInt()
                }
                stopItem?.let { it1 ->
                    CallTranscriptionDataManager.update(it1)
                    goToDetail(stopSessionId, it1.noteTitle)
                }
                stopItem?.let { it ->
                    val duration = it.mp3Duration * 1000
                    val cast = System.currentTimeMillis() - startCallTransTime
                    // The data rate is computed in float. For example, 500 chunks over 10,000 ms
                    // gives 500 / 10000 / 2 * 1000 = 25.
                    val have = stopDataCount.toFloat() / cast / 2 * 1000
                    val networkStatue =
                        NetWorkUtil.getNetStateName(BaseApplication.appContext)
                    StatisticsReporter.reportCompletion(
                        c,
                        duration.toString(), networkStatue.toString(),
                        have.toString()
                    )
                }
                StatisticsReporter.reportSaveRecord()
                // 这个地方置空操作：要在已经处理过该录音数据后 再置空
                withContext(Dispatchers.Main) {
                    if (sessionId == stopSessionId) {
                        voiceDataCount = 0
                        sessionId = ""
                        item = null
                    }
                }
            }
            // The timer stops here even though the clean-up above runs on its own coroutine.
            countDownTimer.cancel()
            stateChanged(CallState.CALL_RECORD_STOP)
            // During a phone call the state returns to CALL_START instead of idle, so a new
            // recording can start from the call screen.
            if (isCalling) { // 是电话
                stateChanged(CallState.CALL_START)
            } else {
                resetState()
            }
        } else {
            if (DeviceUtils2.isSelectedDmaConnected() && isCalling) {
                stateChanged(
                    CallState.CALL_RECORD_START,
                    sessionId,
                    currentState.phoneNumber
                )
            } else {
                Logger2.tag(TAG).info("resetState():: from CALLBACK_EVENT_ASR_EXIT()")
                resetState()
            }
        }
    }

    /**
     * Safe to call more than once: the second call finds null and does nothing.
     */
    private fun releaseDBWriter() {
        dbWriter?.close()
        dbWriter = null
    }

    /**
     * 录音数据的音量分贝值写到文件
     */
    private fun saveDB(array: ByteArray) {
        val up = ByteArray(array.size / 2)  //第0个字节为通话上行音频数据，第1个字节为本地音轨音频数据
        val down = ByteArray(array.size / 2) //第2个字节为通话下行音频数据，第3个字段为远端音轨音频数据
        var upIndex = 0
        var downIndex = 0
        (0 until array.size).forEach { index ->
            val pos = index % 4
            // Byte positions 0 and 1 of each group of four go to up and positions 2 and 3 go to
            // down; for 8 bytes b0 to b7, up is b0 b1 b4 b5 and down is b2 b3 b6 b7.
            if (pos == 0 || pos == 1) {
                up[upIndex++] = array[index]
            }
            if (pos == 2 || pos == 3) {
                down[downIndex++] = array[index]
            }
        }

        //获取单声道完整的音频数据
        //直接使用完整的array进行音量计算，计算出来的是双声道的音量大小了。只需要使用单声道数据即可。
        var db = AudioVolumeUtils.calculateDb(up, up.size).toInt().coerceAtLeast(
            AudioVolumeUtils.calculateDb(down, down.size).toInt()
        )
        // The louder of the two channels is kept, and any value below 20, including Int.MIN_VALUE,
        // is written as 20, so each line in the file is an integer of at least 20.
        if (db == Int.MIN_VALUE || db < 20) {
            db = 20
        }

        val msg = db.toString() + "\n"
        dbWriter?.write(msg.toByteArray())
    }


    /**
     * Restarts the recognizer for a language change; a job that is still running makes further
     * calls do nothing.
     */
    private fun startSpeckForChangeLanguage() {
        if (changeLanguageJob?.isActive == true) {
            return
        }
        dualCallSpeaker.release()
        changeLanguageJob = CoroutineScope(Dispatchers.Main).launch {
            Logger2.tag(TAG).debug("changeLanguageJob :: start")
            // Release is followed by a 300 ms wait before init, and the stored streams are
            // replaced with the new speaker's streams before speaking starts.
            delay(300L)
            dualCallSpeaker.init()
            upInputstream = dualCallSpeaker.upInputStream
            downInputstream = dualCallSpeaker.downInputStream
            dualCallSpeaker.startSpeak()
            isChangingLanguage = false
        }
    }

    /**
     * Public stop entry point. It cancels any pending reconnect, marks the session for a full stop
     * and closes the level file.
     */
    fun endSpeak() {
        reStartJob?.cancel()
        isNetError = false
        isNeedStopRecord = true
        releaseDBWriter()
        // While transcribing, only the speakers are ended and the full stop is left to the later
        // state flow; otherwise onCallTransStop runs at once.
        if (isTrans) {
            isTrans = false
            dualCallSpeaker.endSpeak()
        } else {
            onCallTransStop()
        }
        Logger2.tag(TAG).info("endSpeak():: current = $currentState")
    }

    /**
     * Does nothing during network-error mode. With isChangingLanguage set, handleAsrExit restarts
     * the speakers instead of posting CALL_TRANS_STOP.
     */
    fun endSpeakForChangeLanguage() {
        if (isNetError) {
            return
        }
        isChangingLanguage = true
        endSpeak()
    }

    /**
     * An empty phone number, as on a network call, falls back to a fixed label.
     */
    fun getCallName(): String {
        return if (TextUtils.isEmpty(currentState.phoneNumber)) {
            "对方"
        } else {
            currentState.phoneNumber
        }
    }

    /**
     * The live session is served from memory so that partial results are included; other sessions
     * are read from the database.
     */
    suspend fun getCallTransDataList(sessionId: String): List<CallTransStorageData> {
        return if (sessionId == this@CallTranscriptionManager.sessionId) {
            cacheList
        } else {
            CallTranscriptionDataManager.dbRepository.getListBySessionId(sessionId)
        }
    }

    /**
     * Any lookup failure is logged and turned into an empty user id.
     */
    suspend fun getUserId(): String {
        return try {
            getUserIdInner()
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e.message.toString())
            ""
        }
    }

    /**
     * Handles the recognizer exiting: a language change restarts the speakers, and otherwise a
     * recording that is not in network-error mode posts CALL_TRANS_STOP.
     */
    fun handleAsrExit() {
        if (isChangingLanguage) {
            Logger2.tag(TAG).info("exit because change language")
            startSpeckForChangeLanguage()
        } else {
            Logger2.tag(TAG).info("CallTranscriptionManager.isNetError = $isNetError")
            if (startRecord && !isNetError) {
                stateChanged(CallState.CALL_TRANS_STOP) // 通过状态机状态来改变走向
            }
        }
    }

    /**
     * Receives device audio while startRecord is true.
     */
    override fun onAudioDataReceived(data: ByteArray, length: Int) {
        val options = ByteArray(data.size)
        // Amplification writes into a new buffer, so data stays unamplified for the level
        // calculation below.
        PcmGainUtil.amplifyPcm(data, data.size, options)
        if (isTrans && !isNetError) { // 发生重连时，对方数据不继续
            dualCallSpeaker.writeData(options)
        }
        // The level file is written for every chunk, even while the speakers are paused during a
        // reconnect.
        saveDB(data)
        AudioConfig.getInstance().write(options)
        if (voiceDataCount == 0) {
            // 这里不放在 开启通话转写那里，是因为那里标志着开启面板，就算不说话，也是要显示时间的
            startCallTransTime = System.currentTimeMillis()
        }
        // The listener gets the amplified buffer.
        audioDataListener?.invoke(options)
        voiceDataCount++
    }

    /**
     * 断开连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        // On FROZEN or DESTROYED the call flag is cleared, and a running recording is stopped
        // through endSpeak; with no recording, only the state is reset.
        Logger2.tag(TAG).info("onBTDeviceStateEvent:: ${event.connectionState}")
        when (event.connectionState) {
            ConnectionState.FROZEN,
            ConnectionState.DESTROYED -> {
                isCalling=false
                if (startRecord) {
                    endSpeak()
                } else {
                    Logger2.tag(TAG).info("resetState():: from onBTDeviceStateEvent()")
                    resetState()
                }
            }
            else -> {
            }
        }

    }

    /**
     * Sticky, so the last call event is delivered right after registration in init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCallAsrStateChangeEvent(event: PhoneCallEvent) {
        isCalling = event.isEnable
        Logger2.tag(TAG)
            .info("callAsrStateChanged():: isCalling = $isCalling current = $currentState")
        // A call that starts during transcription changes nothing; otherwise a notification is
        // shown when a number is known, and the state moves to CALL_START.
        if (event.isEnable) {
            // 不是电话转写模式，不一定是从默认状态来的
            if (currentState.state == CallState.CALL_TRANS_START) {
                return
            }
            if (!TextUtils.isEmpty(event.phoneNumber)) {
                NotificationUtils.show(
                    303,
                    NotificationUtils.NotificationConfig(
                        "notification_call_trans",
                        BaseApplication.appContext.getString(R.string.calltrans_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                ) {
                    // Without authorization the notification opens the main activity by class name
                    // instead of the list screen; both intents ask to start transcription.
                    val intent = if (CallTranscriptionAuthManager.mIsAuth) {
                        Intent(BaseApplication.appContext, CallTranscriptionListActivity::class.java)
                    } else {
                        Intent().apply {
                            setClassName(BaseApplication.appContext.packageName, "com.baidu.duer.superapp.MainActivity")
                        }
                    }
                    intent.putExtra("request_start_call_trans", true)
                    intent.putExtra("call_trans_enter_type", "PUSH")
                    // Request code 500 with FLAG_UPDATE_CURRENT replaces the extras of an earlier
                    // pending intent with the same target.
                    val pendingActivity = PendingIntent.getActivity(
                        BaseApplication.appContext, 500,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    it.setSmallIcon(com.baidu.duer.superapp.core.R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle(BaseApplication.appContext.getString(com.baidu.duer.superapp.device.R.string.device_calling))
                        .setContentIntent(pendingActivity)
                        .setAutoCancel(true)
                }
            }
            val callState = CallState.CALL_START
            val callName = getNameByPhoneNumber(phone = event.phoneNumber)
            stateChanged(callState, this.currentState.sessionId, callName)
        } else {
            NotificationUtils.cancel(303);
            // When the call ends with no transcription or recording running, only pending
            // reconnects and state are cleared; a stop is posted only from the network-error
            // state, and then the state is reset.
            if (currentState.state != CallState.CALL_TRANS_START && currentState.state != CallState.CALL_RECORD_START) {
                reStartJob?.cancel()
                isNetError = false
                if (currentState.state == CallState.CALL_TRANS_NET_ERROR) {
                    isNeedStopRecord = true
                    stateChanged(CallState.CALL_TRANS_STOP)
                }
                Logger2.tag(TAG).info("resetState():: from callAsrStateChanged()")
                resetState()
            } else {
                endSpeak()
            }
        }
    }

    /**
     * After login the user info and authorization data are loaded again, because both depend on
     * the account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        loadUserInfo()
        CoroutineScope(Dispatchers.IO).launch {
            CallTranscriptionAuthManager.initData()
        }
    }

    /**
     * Returning true reports the step as handled after a warning toast; it is active while this
     * object is registered as a command interceptor through startRecord.
     */
    override fun process(): Boolean {
        Logger2.tag(TAG).info("block start speech because calltranscription")
        SystemUtils.showShortToast(
            BaseApplication.appContext,
            R.string.calltrans_mode_warning_tts
        )
        return true
    }

    /**
     * Always posts CALL_STOP before IDLE, so the state observer removes the call notification
     * first.
     */
    fun resetState() {
        stateChanged(CallState.CALL_STOP)
        stateChanged(CallState.IDLE, "", "")
    }

    /**
     * The search is scoped to the current user and the live session id, which is empty when no
     * session is running.
     */
    suspend fun searchData(data: String): List<CallTransSearchResult> {
        val userId = getUserId()
        return CallTranscriptionDataManager.dbRepository.searchItem(userId, sessionId, data)
    }

    @SuppressLint("WrongConstant")
    fun startSpeak() {
        // Needs a connected device and no running recording; a second call while recording does
        // nothing.
        if (!DeviceUtils2.isSelectedDmaConnected()) {
            SystemUtils.showShortToast(
                BaseApplication.appContext, BaseApplication.appContext.getString(
                    com.baidu.duer.superapp.device.R.string.device_please_connect_tws
                )
            )
            return
        }
        if (startRecord) {
            return
        }

        // A new random session id names the MP3, the level file and the database record.
        val uuid = UUID.randomUUID()
        sessionId = uuid.toString()
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.callingAsrProvideSpeech(
            "OPUS_16KHZ_32KBPS_CBR_0_20MS_DUAL_CHANNEL",
            "SCENE_TRANS_DIALOGUE"
        )
        // The recorder writes the session's MP3 file under the data manager's path.
        AudioConfig.getInstance().start(CallTranscriptionDataManager.PATH + "$sessionId.mp3", 2)
        initDBWriter()
        startRecord = true
        voiceDataCount = 0

        Logger2.tag(TAG).info("startSpeak():: current = $currentState")

        // The elapsed-time timer starts only when no earlier item is still waiting to be cleared
        // by a stop.
        if (item == null) {
            countDownTimer.start()
        }
        // The title and network-call flag depend on whether the current state holds a phone
        // number.
        item = CallTransData().apply {
            sessionId = this@CallTranscriptionManager.sessionId
        }
        if (TextUtils.isEmpty(currentState.phoneNumber)) {
            item?.noteTitle =
                BaseApplication.appContext.getString(com.baidu.duer.superapp.device.R.string.device_network_phone)
            item?.isNetCall = true
        } else {
            item?.noteTitle = currentState.phoneNumber
            item?.isNetCall = false
        }
        item?.noteCreateTime = System.currentTimeMillis() / 1000
        item?.isRecording = true
        // The user id is looked up on IO before the record is inserted, so the insert can happen
        // after recording has begun.
        CoroutineScope(Dispatchers.IO).launch {
            item?.userId = getUserId()
            item?.let {
                CallTranscriptionDataManager.insert(it)
            }
        }
        // The session becomes CALL_RECORD_START before the speakers are started.
        stateChanged(
            CallState.CALL_RECORD_START,
            sessionId,
            currentState.phoneNumber
        )
        startTrans()
    }

    /**
     * The streams must be stored after init and before startSpeak, since the speaker configs read
     * them through the static getters.
     */
    fun startTrans() {
        dualCallSpeaker.init()
        upInputstream = dualCallSpeaker.upInputStream
        downInputstream = dualCallSpeaker.downInputStream
        dualCallSpeaker.startSpeak()
    }

    /**
     * The result is stored in userInfo; on failure only the error code is logged.
     */
    private fun loadUserInfo() {
        val iAccountService = Skeleton.getInstance()
            .generateServiceInstance(AccountService::class.java)
        iAccountService.getSaiyaUserInfo(object :
            SaiyaUserInfoCallback {
            override fun onSuccess(bUserInfo: SaiyaUserInfo?) {
                Logger2.tag(TAG).info("getDumiUserInfo:: ${bUserInfo?.headImg}")
                userInfo = bUserInfo
            }

            override fun onFail(errorCode: Int, errmsg: Throwable?) {
                Logger2.tag(TAG)
                    .info("getDumiUserInfo failed:: code = $errorCode")
            }
        })
    }

    /**
     * Static accessors for the stream fields, named in the speaker configs.
     */
    @JvmStatic
    fun getDownInputStream(): InputStream? {
        return downInputstream
    }

    @JvmStatic
    fun getUpInputStream(): InputStream? {
        return upInputstream
    }

    /**
     * Runs on the main thread, so it can be called from the IO coroutine in onCallTransStop.
     */
    fun goToDetail(
        sessionId: String,
        noteTitle: String
    ): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            ARouter.getInstance().build("/calltrans/CallTranscriptionDetailsActivity")
                .withString("noteTitle", noteTitle)
                .withString("sessionId", sessionId)
                .navigation()
        }
    }

    /**
     * With authorization, it opens the list and passes autoStart and the entry type; otherwise it
     * hands both to the cloud authorization fetch.
     */
    fun gotoCallTransList(
        context: Context,
        autoStart: Boolean,
        type: String = ""
    ): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val isAuth = CallTranscriptionAuthManager.mIsAuth
            if (isAuth) {
                ARouter.getInstance().build("/calltrans/CallTranscriptionListActivity")
                    .withBoolean("request_start_call_trans", autoStart)
                    .withString("call_trans_enter_type", type)
                    .navigation()
            } else {
                CallTranscriptionAuthManager.fetchAuthInfoFromCloud(context, autoStart, type)
            }

        }
    }

    /**
     * Ends only the speakers; it leaves recording, the flags and the level file as they are.
     */
    fun stopTrans() {
        dualCallSpeaker.endSpeak()
    }
}
