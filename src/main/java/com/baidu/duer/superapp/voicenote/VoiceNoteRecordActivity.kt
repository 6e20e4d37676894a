/*
 * Runs a voice-note recording screen that records from the phone or from an earphone, shows live
 * recognised text and saves the note. One LiveData holding a recording or paused int drives the
 * flow. Clicks, incoming calls, recogniser exits, the back dialog and saving only post a new
 * state, and stateObserver turns each state into starting or pausing the recorder, the 50 ms timer
 * and the waveform animation. The recorder feeds PCM bytes to the waveform helper and view, and
 * its payload listener keeps committed text in textBuilder, mirrored at the start of the EditText.
 * In earphone mode the translation manager is started during setup and ended in onDestroy, and
 * sending the app to the background saves the note without leaving the page.
 */
package com.baidu.duer.superapp.voicenote

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.device.dma.getCurrentDeviceType
import app.device.dma.isSpecialTwsType
import app.translate.TransProcessor
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceManager as DeviceService
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.dialog.CommonWarningDialog
import com.baidu.duer.superapp.device.dialog.StateDialogController
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager
import com.baidu.duer.superapp.device.util.AudioRecordWaveDataHelper
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.view.AudioRecordView
import com.baidu.duer.superapp.trans.DeviceTransManager
import com.baidu.duer.superapp.trans.TransErrorCodes
import com.baidu.duer.superapp.trans.TransPayloadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import recorder.VoiceNoteRecorder
import logging.Logger
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * 语音笔记录音页面
 * 功能：负责语音笔记的录音流程，包括录音、暂停、继续、保存笔记。
 * 同时支持手机录音和耳机录音两种模式。
 */
@Route(path = "/voicenote/VoiceNoteRecordActivity")
class VoiceNoteRecordActivity : BaseVoiceNoteActivity(), View.OnClickListener, CoroutineScope, LifecycleObserver {

    // 录音波形绘制辅助类
    private lateinit var mAudioRecordWaveDataHelper: AudioRecordWaveDataHelper

    // 耳机连接状态控制器引用
    private var stateDialogController: StateDialogController? = null

    // 协程作用域
    private val scope = MainScope()

    // 界面控件定义
    private val mRightText: TextView by lazy { findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn) }
    /**
     * These lazy views resolve on first use, so they must not be touched before setContentView in
     * onCreate.
     */
    private val mTime: TextView by lazy { findViewById(R.id.voice_note_time) }
    private val mAudioRecordView: AudioRecordView by lazy { findViewById<AudioRecordView>(R.id.audio_record_view) }
    private val mBtnStart: ImageView by lazy { findViewById<ImageView>(R.id.voice_note_start) }
    private val mNoteContent: EditText by lazy { findViewById<EditText>(R.id.voice_note_content) }
    private val mTipsView: TextView by lazy { findViewById<TextView>(R.id.voice_record_source) }

    // 计时次数，每50毫秒加一
    private var recordSeconds = 0
    // 笔记文本缓冲区
    private val textBuilder = StringBuilder()
    // 笔记标题，由当前时间生成
    private var title = ""
    // 录音状态的LiveData
    private val stateLiveData = MutableLiveData<Int>()
    // 录音来源：手机或耳机
    var voiceSource = "MOBILE_PHONE"
    // 笔记唯一标识ID
    private val noteId = UUID.randomUUID().toString()

    // 语音笔录制器，多处调用，懒加载
    private val mVoiceNoteProcessor by lazy {
        // Built on first access, which happens only after onCreate has read voiceSource from the
        // intent, so the recorder gets the real source rather than the field default.
        VoiceNoteRecorder(voiceSource, noteId, getTransResultListener())
    }

    // 监听来电状态，如来电导致录音暂停
    private val callStateObserver: Observer<CallTransStateData> by lazy {
        return@lazy Observer<CallTransStateData> {
            // 来电时暂停录音
            if (it.state == CallState.CALL_START) {
                // Only an active recording is paused; this observer has no branch for the call
                // ending, so recording stays paused until the user resumes it.
                val state = stateLiveData.value
                if (state == STATE_RECORDING) {
                    Logger.tag(TAG).log("pause voicenote becuase call start")
                    stateLiveData.postValue(STATE_PAUSED)
                }
            }
        }
    }

    // 监听录音状态变化，以控制录音流程
    private val stateObserver: Observer<Int> by lazy {
        // postValue merges posts made before the main thread dispatches, so this observer sees
        // only the latest state.
        return@lazy Observer<Int> {
            when (it) {
                STATE_RECORDING -> {
                    // 继续录音
                    mVoiceNoteProcessor.start()
                    mBtnStart.setImageResource(R.drawable.voicenote_pause)
                    // timerRunnable keeps counting from the current recordSeconds, so the
                    // displayed duration continues rather than restarting at zero.
                    mHandler.post(timerRunnable) // 定时器继续
                    mAudioRecordView.postResumeAnimator() // 恢复波形动画
                }

                STATE_PAUSED -> {
                    // 暂停录音
                    mVoiceNoteProcessor.pause {
                        // 暂停时，如果录音来源是耳机，则停止语音识别服务
                        if (voiceSource.equals("EAR_PHONE", true)) {
                            DeviceManager.getInstance().getRuntimeDevice()?.getProvider()?.stopSpeech()
                        }

                        // 暂停时添加换行符，方便查阅
                        if (!textBuilder.endsWith("\n\n")) {
                            textBuilder.append("\n\n")
                            mNoteContent.text.append("\n\n")
                        }
                    }

                    mBtnStart.setImageResource(R.drawable.voicenote_start)
                    // Removing the callback breaks the self-reposting chain in timerRunnable.
                    mHandler.removeCallbacks(timerRunnable) // 定时器暂停
                    mAudioRecordView.pauseAnimation() // 停止波形动画绘制
                }
            }
        }
    }

    /**
     * 返回按钮点击事件
     * 弹出提示，询问用户是否退出会丢失未保存的笔记
     */
    override fun onBackPressed() {
        val commonWarningDialog = CommonWarningDialog(this)
        commonWarningDialog.setTitleText(getString(com.baidu.duer.superapp.device.R.string.device_no_save_tips))
        commonWarningDialog.setLeftText(getString(com.baidu.duer.superapp.core.R.string.cancel))
        commonWarningDialog.setRightText(getString(com.baidu.duer.superapp.device.R.string.device_exit))
        commonWarningDialog.setWarningListener(object : CommonWarningDialog.WarningListener {
            override fun onRightClick() {
                // 确认退出，暂停录音并关闭页面
                val state = stateLiveData.value
                if (state == STATE_RECORDING) {
                    stateLiveData.postValue(STATE_PAUSED)
                }
                // The labelled super is needed because inside the anonymous listener a plain super
                // would refer to the listener's own supertype.
                super@VoiceNoteRecordActivity.onBackPressed()
            }

            override fun onLeftClick() { /* 取消退出，不执行任何操作 */ }
        })
        commonWarningDialog.show()
    }

    /**
     * Backed by MainScope, so launched saves run on the main dispatcher and stop when onDestroy
     * cancels the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // 获取标题，以当前时间命名
    override fun getTitleName(): String {
        // saveVoiceNote reads the title field, which holds the value from the latest call here.
        title = TimeFormatUtil.formatDateTime(System.currentTimeMillis())
        return title
    }

    /**
     * 页面创建时调用
     * 1. 获取上一个页面传递过来的录音来源
     * 2. 注册生命周期观察者，监听App的前后台切换
     * 3. 注册LiveDataBus观察者，监听来电状态
     * 4. 初始化界面控件和录音器
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // A missing extra replaces the MOBILE_PHONE default with an empty string, and every
            // EAR_PHONE check then takes the phone path.
            voiceSource = it.getStringExtra(EXTRA_VOICE_SOURCE) ?: ""
        }

        // 加载布局
        setContentView(R.layout.voicenote_activity_record)

        // 注册生命周期监听
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // observeForever is not tied to any lifecycle, so onDestroy must remove this observer or
        // the bus keeps the activity alive.
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").observeForever(callStateObserver)

        // 初始化界面
        initViews()

        // 初始化录音器回调
        setupRecorderCallbacks()
    }

    /**
     * 页面销毁时调用
     * 清理资源，防止内存泄漏
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(timerRunnable) // 移除定时器

        // 释放控制器（如果有）
        stateDialogController?.release()

        // 释放录音器
        mVoiceNoteProcessor.release()

        // 关闭处理器（仅耳机模式下）
        if (voiceSource.equals("EAR_PHONE", true)) {
            // Pairs with createProcessor, which setupRecorderCallbacks calls only in earphone
            // mode.
            closeProcessor()
        }

        // 移除所有观察者
        stateLiveData.removeObserver(stateObserver)
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").removeObserver(callStateObserver)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // Cancelling the scope also cancels any save or text-write coroutine still pending.
        scope.cancel()
    }

    /**
     * 页面暂停时调用，暂停控制器
     */
    override fun onPause() {
        super.onPause()
         // The controller exists only in earphone mode, so in phone mode this and the onResume
         // call do nothing.
         stateDialogController?.onPause()
    }

    /**
     * 页面重新显示时调用，恢复控制器
     */
    override fun onResume() {
        super.onResume()
         stateDialogController?.onResume()
    }

    /**
     * 页面View点击事件处理
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn -> saveVoiceNote() // 点击保存按钮
            // The online check runs only when resuming from pause in earphone mode; pausing, phone
            // mode and a null state all go straight to toggleRecording.
            R.id.voice_note_start -> {
                // 耳机模式下，启动录音需要先确认耳机已连接
                if (voiceSource.equals("EAR_PHONE", true)
                    && stateLiveData.value == STATE_PAUSED) {
                    val device = DeviceConnectionManager.getInstance().selectedDevice
                    if (device != null && Skeleton.getInstance()
                            .generateServiceInstance(DeviceService::class.java)
                            .isDeviceOnline(device)) {
                        // 耳机在线，切换录音状态
                        toggleRecording()
                      } else {
                        // 耳机不在线，提示用户连接
                        ToastUtil.showCenterToast(this, getString(R.string.voice_note_conntect_tws_tips))
                    }
                } else {
                    // 手机模式或正在录音时，直接切换录音状态
                    toggleRecording()
                }
            }
        }
    }

    // --- 私有辅助函数 ---

    // 创建翻译结果监听器
    private fun getTransResultListener(): TransPayloadListener {
        // The EditText holds the committed text from textBuilder followed by at most one interim
        // result, so deleting from textBuilder.length to the end drops the previous interim
        // result. For example, with "Hi\n\n" committed (4 chars) and "Hi\n\nhel" shown (7), range
        // 4..7 is removed. minOf turns the range empty if the view has become shorter than the
        // buffer.
        return TransPayloadListener { payload ->
            // The engine sends the result type in text and the recognised text in translation.
            val translation = payload.translation
            // 删除上一次翻译的临时结果
            mNoteContent.text.delete(minOf(textBuilder.length, mNoteContent.text.length), mNoteContent.text.length)
            // Any value other than FINAL, compared case-insensitively, is treated as interim and
            // replaced by the next payload.
            if (payload.text.equals("FINAL", true)) {
                // 最终结果，拼接到正式文本
                textBuilder.append(translation)
                mNoteContent.text.append(translation)
                // 异步保存识别的文字
                launch {
                    // Only the new final segment is written, keyed by noteId.
                    VoiceNoteDataManager.saveNoteText(noteId, translation)
                }
            } else {
                // 中间结果，设置样式并临时显示
                val ss = SpannableStringBuilder(translation)
                // The colour span covers the whole interim string and disappears with it on the
                // next payload's delete.
                ss.setSpan(ForegroundColorSpan(Color.parseColor("#3C77FC")), 0, translation.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mNoteContent.text.append(ss)
            }
        }
    }

    // 初始化页面UI
    private fun initViews() {
        // 耳机模式下初始化状态弹窗控制器
        if (voiceSource.equals("EAR_PHONE", true)) {
            // The controller's callback saves with the default exit=true, so it also finishes the
            // page.
            stateDialogController = StateDialogController { saveVoiceNote() }
        }

        // 设置保存按钮
        mRightText.setTextColor(resources.getColor(com.baidu.duer.superapp.commonui.R.color.common_title_right_text))
        mRightText.text = resources.getString(R.string.voice_note_save)
        mRightText.visibility = View.VISIBLE
        // The activity handles clicks for both the save text and the start button in onClick.
        mRightText.setOnClickListener(this)

        mBtnStart.setOnClickListener(this)

        // 启动录音和计时
        observeState()
        // The observer is registered first, so this post starts the recorder, timer and waveform
        // as soon as the page opens.
        stateLiveData.postValue(STATE_RECORDING)

        showTipsForSource()
        mAudioRecordView.clearChunks()

        // 初始化波形绘制辅助类
        mAudioRecordWaveDataHelper = AudioRecordWaveDataHelper()
        lifecycle.addObserver(mAudioRecordWaveDataHelper)
        // initViews runs before setupRecorderCallbacks, so this lateinit helper is ready before
        // onData can write to it.
        mAudioRecordWaveDataHelper.open(VoiceNoteDataManager.getPlayableFile(noteId))
    }

    // 设置录音器的回调监听
    private fun setupRecorderCallbacks() {
        // 耳机模式下，初始化AI翻译处理器
        if (voiceSource.equals("EAR_PHONE", true)) {
            // In earphone mode the recorder itself becomes the translation callback.
            createProcessor(mVoiceNoteProcessor)
        }

        // 监听翻译错误
        mVoiceNoteProcessor.setOnErrorListener { errorCode: Int -> handleTransError(this, errorCode) }
        // 监听语音识别中断
        mVoiceNoteProcessor.setOnExitListener { handleAsrExit() }
        // 监听原始录音数据，用于绘制波形
        mVoiceNoteProcessor.setRecorderListener(object : BaseAudioRecorder.SimpleRecorderListener() {
            override fun onData(data: ByteArray?) {
                // Null buffers are skipped; each non-null buffer goes both to the file helper and
                // to the live view.
                data?.let {
                    mAudioRecordWaveDataHelper.writeWaveData(it)
                    mAudioRecordView.feedPcmBytes(data)
                }
            }
        })
    }

    // 监听录音状态LiveData的变化
    private fun observeState() {
        // Removed in onDestroy, since observeForever never removes itself.
        stateLiveData.observeForever(stateObserver)
    }

    // 设置AI翻译处理器并启动
    private fun createProcessor(transProcessor: TransProcessor?) {
        // The callback is set before translation starts, so early results have a receiver.
        DeviceTransManager.getInstance().setTranslationCallback(transProcessor)
        DeviceTransManager.getInstance().startTranslation()
    }

    // 释放AI翻译处理器
    private fun closeProcessor() {
        DeviceTransManager.getInstance().endTranslation()
    }

    // 根据录音来源显示不同的提示语
    private fun showTipsForSource() {
        if (voiceSource.equals("EAR_PHONE", true)) {
            mTipsView.text = getString(R.string.voice_note_tws_phone_tips)
        } else {
            mTipsView.text = getString(R.string.voice_note_mobile_phone_tips)
        }
        // Each call shows the tip again and schedules hideTips on the view 2000 ms later.
        mTipsView.visibility = View.VISIBLE
        // 2秒后自动隐藏提示
        mTipsView.postDelayed(this::hideTips, 2000)
    }

    // 隐藏提示
    private fun hideTips() {
        mTipsView.visibility = View.GONE
    }

    // 开始/暂停录音
    private fun toggleRecording() {
        // A null state, before the first dispatch, counts as not recording and posts
        // STATE_RECORDING.
        val state = stateLiveData.value
        if (state == STATE_RECORDING) {
            stateLiveData.postValue(STATE_PAUSED)
        } else {
            stateLiveData.postValue(STATE_RECORDING)
        }
    }

    // 语音识别中断时暂停录音
    private fun handleAsrExit() {
        Logger.tag(TAG).log("Asr Exit By SDK")
        val state = stateLiveData.value
        // Only an active recording is paused, so a recogniser exit while already paused changes
        // nothing.
        if (state == STATE_RECORDING) {
            stateLiveData.postValue(STATE_PAUSED)
        }
    }

    // 保存笔记
    /**
     * @param exit 是否在保存后退出当前页面
     */
    private fun saveVoiceNote(exit: Boolean = true) {
        // 录音时长太短，不给保存
        if (recordSeconds <= 25) {
            // recordSeconds counts 50 ms ticks, so the limit of 25 ticks means recordings of 1.25
            // s or less are refused.
            SystemUtils.showShortToast(this, getString(com.baidu.duer.superapp.device.R.string.device_voice_note_not_save))
            return
        }
        // 异步保存笔记
        launch {
            // The EditText text is saved, so user edits and any interim text currently shown are
            // included.
            VoiceNoteDataManager.saveVoiceNote(noteId, title, mNoteContent.text.toString())
            if (exit) {
                // Pausing before finish stops the recorder, timer and animation, and the caller
                // receives the noteId as the result.
                stateLiveData.postValue(STATE_PAUSED)
                // 设置结果并结束页面
                val intent = Intent().apply {
                    putExtra("noteId", noteId)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    // --- 生命周期及辅助对象 ---

    // 计时器，用于更新录音时长和发送数据
    private val timerRunnable = object : Runnable {
        override fun run() {
            // Despite its name, this counts 50 ms ticks rather than seconds.
            recordSeconds++
            // 每秒更新一次时间显示
            if (recordSeconds % 20 == 0) {
                // 20 ticks make one second, so for example tick 60 shows formatDuration(3).
                mTime.text = TimeFormatUtil.formatDuration(recordSeconds / 20)
            }

            // 特殊TWS设备在耳机模式下每10秒重新请求语音识别
            if (isSpecialTwsType(getCurrentDeviceType())) {
                // 200 ticks × 50 ms means a new speech request every 10 s, only in earphone mode.
                if (recordSeconds % 200 == 0 && voiceSource.equals("EAR_PHONE", true)) {
                    DeviceManager.getInstance().getRuntimeDevice()?.getProvider()?.provideSpeech(
                        "OPUS_16KHZ_16KBPS_CBR_0_20MS", "SCENE_TRANS_DIALOGUE", true
                    )
                }
            }
            // The runnable re-posts itself until removeCallbacks is called on pause or destroy.
            mHandler.postDelayed(this, 50) // 每50ms执行一次
        }
    }

    // App切换到前台时调用
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        Logger.tag(TAG).log("onAppForeground ON_START")
    }

    // App切换到后台时调用
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        // ProcessLifecycleOwner sends ON_STOP when the whole app goes to the background, not when
        // only this activity stops.
        Logger.tag(TAG).log("onAppForeground ON_STOP")

        // exit=false keeps the page and the recording state, and each background transition saves
        // again under the same noteId.
        saveVoiceNote(exit = false) // 进入后台时自动保存笔记
    }

    // 伴随对象，用于定义常量
    companion object {
        // 录音状态常量
        private const val STATE_RECORDING = 0
        /**
         * Only these two values are ever posted to stateLiveData.
         */
        private const val STATE_PAUSED = 1

        // 用于从其他页面传递录音来源的Key
        const val EXTRA_VOICE_SOURCE = "Voice_Source"

        // 日志标签
        private const val TAG = "VoiceNoteRecordActivity"

        /**
         * 处理AI翻译错误
         */
        private fun handleTransError(activity: VoiceNoteRecordActivity, errorCode: Int) {
            // Unlisted codes show a toast with the raw code.
            when (errorCode) {
                // 根据不同的错误码展示不同的Toast提示
                20002 -> ToastUtil.showBottomToast(activity, activity.getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_network_available))
                20003 -> ToastUtil.showBottomToast(activity, activity.getString(com.baidu.duer.superapp.device.R.string.device_trans_error_msg_20003))
                else -> ToastUtil.showBottomToast(activity, "trans errorCode: $errorCode")
            }

            // 如果是调试模式，则上报错误信息
            if (SystemUtils.isDebuggable()) {
                // Errors are reported only when the build is debuggable.
                ExceptionMsgManager.recordTransError(errorCode, TransErrorCodes.getErrorMessage(errorCode))
            }
        }
    }
}
