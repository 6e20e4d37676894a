/*
 * Records a voice note, streams recognized speech into an editable text field, and saves it under
 * a random note id. A `MutableLiveData<Int>` holds the record state, and its observer drives the
 * processor, timer and wave animation: `STATE_IDLE` resumes the processor and `STATE_RECORDING`
 * pauses it. Clicks, incoming calls, SDK exit and leaving the screen all change the state by
 * posting to it. The processor's payload callback merges final and interim text into `noteText`
 * and the field, and saves go to `VoiceNoteRepository` through the main-thread scope. With source
 * "EAR_PHONE", the screen also attaches the processor to `DeviceTransManager`, resumes only when
 * the device is ready, and asks `DeviceManager` to provide speech while running.
 */
package com.baidu.duer.superapp.device.voicenote

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.CoreDeviceManager
import com.baidu.duer.superapp.core.device.DeviceAbilityService
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.model.CallState
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStateData
import com.baidu.duer.superapp.device.trans.DeviceTransManager
import com.baidu.duer.superapp.device.trans.base.AudioSink
import com.baidu.duer.superapp.device.trans.base.StateDialogController
import com.baidu.duer.superapp.device.trans.display.TransToast
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.device.voicenote.dialog.ConfirmDialog
import com.baidu.duer.superapp.device.voicenote.processor.VoiceNoteProcessor
import com.baidu.duer.superapp.device.voicenote.view.RecordWaveView
import com.baidu.duer.superapp.trans.ErrorListener
import com.baidu.duer.superapp.trans.PayloadCallback
import com.baidu.duer.superapp.trans.SucceedCallback
import com.baidu.duer.superapp.trans.TransPayload
import com.baidu.duer.superapp.utils.ToastUtils
import com.orhanobut.logger.Logger
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Process start and stop events arrive through `ProcessLifecycleOwner`; `launch` runs on
 * `mainScope`, which `onDestroy` cancels.
 */
@Route(path = "/device/VoiceNoteRecordActivity")
class VoiceNoteRecordActivity : BaseVoiceNoteActivity(), View.OnClickListener, LifecycleObserver, CoroutineScope {
    companion object {
        const val TAG = "VoiceNoteRecordActivity"
        const val VOICE_SOURCE = "Voice_Source"
        /**
         * Posting 0 resumes the processor and timer, and posting 1 pauses them.
         */
        const val STATE_IDLE = 0
        const val STATE_RECORDING = 1
    }

    private val mainScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext


    /**
     * The title is cached in `mTitle` so that each save of this note uses the same title.
     */
    override fun getTitleName(): String {
        mTitle = TimeFormatter.formatTitle(System.currentTimeMillis())
        return mTitle
    }

    private val mRightText by lazy { findViewById<TextView>(R.id.tv_setting_common_right_btn) }
    /**
     * Counts 50 ms timer ticks while resumed and is never reset, so it measures total active time.
     */
    private var count = 0
    private val mTime by lazy {
        findViewById<TextView>(R.id.voice_note_time)
    }

    private val mWaveView by lazy {
        findViewById<RecordWaveView>(R.id.voice_note_waveView)
    }

    private val mBtnStart by lazy {
        findViewById<ImageView>(R.id.voice_note_start)
    }

    private val mNoteContent by lazy {
        findViewById<EditText>(R.id.voice_note_content)
    }

    private val mTipsView by lazy {
        findViewById<TextView>(R.id.voice_record_source)
    }

    /**
     * Holds only final recognized text, so its length marks where trailing interim text begins in
     * the field.
     */
    private var noteText = StringBuilder()
    private var mTitle = ""
    private val recordState = MutableLiveData<Int>()
    private var mStateDialogController: StateDialogController? = null

    /**
     * Read by `voiceNoteProcessor` when it is first created, so it must be set before that lazy
     * value is touched.
     */
    var recordSource: String = "MOBILE_PHONE"

    /**
     * A new id for each screen instance, so repeated saves overwrite one note; it is also returned
     * in the result intent.
     */
    private val noteId: String = UUID.randomUUID().toString()
    private val voiceNoteProcessor by lazy {
        VoiceNoteProcessor(recordSource, noteId, createTransListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(intent!=null){
            // Runs before `setupTransport`, which first creates the processor with this source.
            recordSource = intent.getStringExtra(VOICE_SOURCE)
        }

        setContentView(R.layout.device_activity_voice_note_record)
        // Registers for app-wide start/stop, so `onAppBackground` fires when the whole app goes to
        // the background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        LiveDataBus.getInstance().getChannel("call_trans_state").observeForever(callStateObserver)
        init()
        setupTransport()
    }

    private fun setupTransport() {
        // Only the earphone source routes device audio to the processor as a sink.
        if(recordSource.equals("EAR_PHONE",true)){
            attachSink(voiceNoteProcessor)
        }
        voiceNoteProcessor.setErrorListener(object : ErrorListener {
            override fun onError(code: Int) {
                // Known codes show their string resources; any other code shows the raw number.
                when(code){
                    20002->{
                        TransToast.showMessage(this@VoiceNoteRecordActivity,getString(R.string.device_tws_chat_network_available))
                    }
                    20003->{
                        TransToast.showMessage(this@VoiceNoteRecordActivity,getString(R.string.device_trans_error_msg_20003))

                    }
                    else -> TransToast.showMessage(this@VoiceNoteRecordActivity,"trans errorCode: $code")
                }
            }
        })
        // The SDK ending recognition pauses the screen instead of leaving it resumed.
        voiceNoteProcessor.setExitCallback(object :SucceedCallback {
            override fun onSucceed() {
                Logger.t(TAG).d("Asr Exit By SDK")
                stopRecording()
            }
        })
    }

    private fun init() {
        if(recordSource.equals("EAR_PHONE",true)){
            // The controller's click listener saves the note and finishes the screen.
            mStateDialogController = StateDialogController(View.OnClickListener {
                saveNote(true)
            })

        }
        mRightText.setTextColor(resources.getColor(R.color.common_title_right_text))
        mRightText.text = resources.getString(R.string.device_voice_note_save)
        mRightText.visibility=View.VISIBLE
        mRightText.setOnClickListener(this)
        mBtnStart.setOnClickListener(this)

        observeState()
        // The observer receives this value later on the main thread, so recording starts
        // automatically once the screen opens.
        recordState.postValue(STATE_IDLE)
        showTips()
    }

    override fun onResume() {
        super.onResume()
        mStateDialogController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mStateDialogController?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting timer so it no longer touches views after destroy.
        mHandler.removeCallbacks(updateTimer)
        mStateDialogController?.onDestroy()
        voiceNoteProcessor.release()
        if(recordSource.equals("EAR_PHONE",true)){
            stopTransport()
        }
        // Both observers were added with `observeForever` and stay registered until removed here.
        recordState.removeObserver(stateObserver)
        LiveDataBus.getInstance().getChannel("call_trans_state").removeObserver(callStateObserver)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // Cancels pending repository launches, including a save still running.
        mainScope.cancel()
    }

    private fun toggleRecording() {
        if (recordState.value != STATE_IDLE) {
            recordState.postValue(STATE_IDLE)
        } else {
            recordState.postValue(STATE_RECORDING)
        }
    }

    private fun observeState() {
        recordState.observeForever(stateObserver)
    }

    private val callStateObserver by lazy {
        object : Observer<CallTransStateData> {
            override fun onChanged(data: CallTransStateData) {
                // A call starting while the processor is resumed pauses the note.
                if (data.state === CallState.CALL_START) {
                    if (recordState.value == STATE_IDLE) {
                        Logger.t(TAG).d("pause voicenote becuase call start")
                        recordState.postValue(STATE_RECORDING)
                    }
                }
            }
        }
    }

    private val stateObserver by lazy {
        object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // Resume path: processor, pause icon, the timer loop and the wave animation all
                // start together.
                if (integer == STATE_IDLE) {
                    voiceNoteProcessor.resumeRecording()
                    mBtnStart.setImageResource(R.drawable.device_tws_voice_note_pause)
                    mHandler.post(updateTimer)
                    mWaveView.startAnimation()


                } else if (integer == STATE_RECORDING) {

                    // Registers a processor callback on each pause. For earphones it stops device
                    // speech, and it appends one blank-line separator unless the text already ends
                    // with one.
                    voiceNoteProcessor.addSucceedCallback(object : SucceedCallback {
                        override fun onSucceed() {
                            if(recordSource.equals("EAR_PHONE",true)){
                                DeviceManager.getInstance().stopSpeech()
                            }

                            if (!noteText.endsWith("\n\n")) {
                                noteText.append("\n\n")
                                mNoteContent.text.append("\n\n")
                            }
                        }

                    })

                    mBtnStart.setImageResource(R.drawable.device_tws_voice_note_start)
                    mHandler.removeCallbacks(updateTimer)
                    mWaveView.pauseAnimation()

                }
            }
        }
    }

    // Ticks every 50 ms, so 20 ticks make one second
    private val updateTimer = object : Runnable {
        // Each run increments `count` and reschedules itself, so the loop continues until
        // `removeCallbacks`.
        override fun run() {
            count++
            if (count % 20 == 0) {
                // For example, a count of 60 shows 3 seconds.
                mTime.text = TimeFormatter.formatSeconds(count / 20)
            }

            // With 50 ms ticks, 200 ticks repeat this request every 10 seconds, and only for that
            // model with the earphone source.
            if (DeviceManager.getInstance().getCurrentModel() == "bluetooth_tws_c" && count % 200 == 0 && recordSource.equals("EAR_PHONE",true)) {
                DeviceManager.getInstance().provideSpeech("OPUS_16KHZ_16KBPS_CBR_0_20MS", "SCENE_TRANS_DIALOGUE", true)
            }

            mHandler.postDelayed(this, 50)
        }
    }

    private fun createTransListener(): PayloadCallback {
        return object : PayloadCallback {
            override fun onPayload(payload: TransPayload) {
                val text = payload.from
                val start = text.length
                // Drops the interim text shown last time. For example, with `noteText` "abc" and
                // field "abcde", it deletes 3..5 and leaves "abc". `minOf` keeps the start inside
                // the field if the user shortened it.
                mNoteContent.text.delete(minOf(noteText.length, mNoteContent.text.length), mNoteContent.text.length)
                // Final text becomes permanent in both buffers and is appended to the stored note.
                if (payload.resultType.equals("FINAL", true)) {
                    noteText.append(text)
                    mNoteContent.text.append(text)
                    launch {
                        VoiceNoteRepository.appendText(noteId, text)
                    }

                } else {
                    // Interim text is shown only in the field, colored, and is replaced by the
                    // next payload.
                    val span = SpannableStringBuilder(text)
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#3C77FC"))
                    span.setSpan(colorSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mNoteContent.text.append(span)
                }

            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_setting_common_right_btn -> {
                saveNote(true)
            }
            R.id.voice_note_start -> {
                if(recordSource.equals("EAR_PHONE",true)){
                    // Pausing is always allowed. Resuming with earphones needs a current device
                    // that `DeviceAbilityService` reports ready, otherwise a connect tip is shown.
                    if (recordState.value == STATE_RECORDING) {
                        val device = CoreDeviceManager.getInstance().getCurrentDevice()
                        if (device != null && Skeleton.getInstance().generateServiceInstance(DeviceAbilityService::class.java).isDeviceReady(device)) {
                            toggleRecording()
                        } else {
                            TransToast.showConnectTip(this, getString(R.string.device_voice_note_conntect_tws_tips))
                        }
                    } else {
                        toggleRecording()
                    }
                }else{
                    toggleRecording()
                }


            }
        }
    }

    private fun saveNote(finishAfterSave: Boolean) {
        // 25 ticks at 50 ms is 1.25 seconds of active time; anything shorter is not saved.
        if (count <= 25) {
            ToastUtils.show(this, getString(R.string.device_voice_note_not_save))
            return
        }
        // Runs on the main scope, so the view reads and `finish` happen on the UI thread after the
        // repository call.
        launch {
            VoiceNoteRepository.saveNoteData(noteId, mTitle, mNoteContent.text.toString())
            if(finishAfterSave){
                // Pauses recognition before returning the note id to the caller.
                recordState.postValue(STATE_RECORDING)
                val intent = Intent()
                intent.putExtra("noteId", noteId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        val dialog = ConfirmDialog(this)
        dialog.setDialogTitle(getString(R.string.device_no_save_tips))
        dialog.setLeftText(getString(R.string.cancel))
        dialog.setRightText(getString(R.string.device_exit))
        dialog.setListener(object : ConfirmDialog.Listener {
            override fun onRightClick() {
                // Leaving without saving pauses the processor first if it is resumed.
                if (recordState.value == STATE_IDLE) {
                    recordState.postValue(STATE_RECORDING)
                }
                super@VoiceNoteRecordActivity.onBackPressed()
            }

            override fun onLeftClick() {
            }
        })
        dialog.show()
    }

    /**
     * Registers the sink for connection state and starts device translation.
     */
    fun attachSink(sink: AudioSink?) {
        DeviceTransManager.getInstance().addConnectStateListener(sink)
        DeviceTransManager.getInstance().startTranslation()
    }

    fun stopTransport() {
        DeviceTransManager.getInstance().clearTranslator()
    }


    private fun showTips() {
        if(recordSource.equals("EAR_PHONE",true)){
            mTipsView.text=getString(R.string.device_voice_note_tws_phone_tips)
        }else{
            mTipsView.text=getString(R.string.device_voice_note_mobile_phone_tips)
        }

        mTipsView.visibility = View.VISIBLE
        // The source tip hides after 2000 ms.
        mTipsView.postDelayed(object : Runnable {
            override fun run() {
                mTipsView.visibility = View.GONE
            }
        }, 2000)
    }

    private fun stopRecording() {
        // Only pauses; if already paused, nothing is posted.
        if (recordState.value == STATE_IDLE) {
            recordState.postValue(STATE_RECORDING)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        Logger.t(TAG).d("onAppForeground ON_STOP")
        // Saves without finishing whenever the app goes to the background, subject to the same
        // 25-tick minimum.
        saveNote(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        Logger.t(TAG).d("onAppForeground ON_START")
    }

}
