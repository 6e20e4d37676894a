/*
 * Records microphone audio to a PCM file, converts it to a WAV file the user can play back, and
 * uploads the WAV with a user-chosen title. Record clicks toggle between showRecordingState, which
 * sets the recording flag, starts the per-second recordTicker and launches startRecord, and
 * stopRecord, which stops the recorder and converts the PCM file to WAV off the main thread. The
 * recording, pcmFile, wavFile and recordSeconds fields are shared by these paths, so playing and
 * saving only do something once a WAV file exists. Saving asks for a title, uploads the file, then
 * posts the title and upload id and opens the voice list screen on success.
 */
package com.baidu.duer.ttschange

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.utils.AudioVolumeUtils
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.ttschange.databinding.TtschangeActivityCustomAudioBinding
import com.baidu.duer.ttschange.TTSConstants.ttsDir
import com.baidu.duer.ttschange.model.UploadAudioInfoRequestBean
import com.baidu.duer.ttschange.model.UploadAudioInfoResponseBean
import com.baidu.duer.ttschange.utils.AudioRecorder
import com.baidu.duer.ttschange.utils.WavConverter
import com.baidu.duer.ttschange.utils.createDuAppServerId
import com.baidu.duer.ttschange.widget.TTSCustomTextCreateFloatView
import app.call3.CallNavigator
import app.statistics2.StatisticsReporter
import app.request.JsonRequest
import app.util5.SystemUtils
import router.Router2
import recorder.AudioDataListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2

@Route(path = "/ttschange/TTSCustomAudioActivity")
class TTSCustomAudioActivity: CommonTitleActivity(), CoroutineScope {
    private lateinit var dataBinder: TtschangeActivityCustomAudioBinding

    /**
     * Set to true only by showRecordingState and back to false only by showRecordReadyState; the
     * record button, the ticker and onDestroy use it to tell which state the screen is in.
     */
    private var recording = false
    /**
     * Raw recorder output; the same file is emptied and then appended to for every new recording.
     */
    private var pcmFile: File? = null
    /**
     * Replaced with a new UUID-named file after each stop, so it always points to the latest
     * converted recording.
     */
    private var wavFile: File? = null
    /**
     * Counted up by recordTicker from 0; reaching MAX_RECORD_SECONDS stops the recording.
     */
    private var recordSeconds = 0
    private val mainScope = MainScope()
    /**
     * Checked for null before use in onRecordClick, so recording is still allowed when no call
     * service instance is returned.
     */
    private val callService =
        Skeleton.getInstance().generateServiceInstance(CallNavigator::class.java)
    /**
     * Created on first use; onDestroy releases it, and that release also creates it if playback
     * was never used.
     */
    private val mediaPlayer by lazy {
        MediaPlayer()
    }

    /**
     * Every launch in this activity runs in mainScope, on the main dispatcher, so cancelling
     * mainScope in onDestroy cancels pending recording, conversion and upload coroutines.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun getTitleName(): String {
        return getString(R.string.ttschange_custom_audio)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinder = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.ttschange_activity_custom_audio,
            mContentLayout,
            false
        )
        setContentView(dataBinder.root)

        initViewAndData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling the scope also triggers invokeOnCancellation in uploadAudioInfo, which
        // cancels an in-flight HTTP request.
        mainScope.cancel()
        if (recording) {
            AudioRecorder.getInstance().stop()
        }

        // Removes the pending one-second tick so the runnable does not touch the binding after the
        // activity is gone.
        mHandler.removeCallbacks(recordTicker)

        mediaPlayer.release()
    }

    private fun initViewAndData() {
        dataBinder.customAudioStartButton.setOnClickListener(this::onRecordClick)
        dataBinder.customAudioPlayButton.setOnClickListener(this::onPlayClick)
        dataBinder.customAudioCompleteButton.setOnClickListener(this::onSaveClick)

        // Posted so the waveform view is reset after it has been laid out.
        dataBinder.customAudioWave.post {
            clearWaveform()
        }
    }

    private fun onRecordClick(view: View) {
        if (callService != null && callService.isCalling()) {
            SystemUtils.showShortToast(this, getString(com.baidu.duer.superapp.device.R.string.device_is_calling_tips))
            Logger2.tag(TAG).info("start record return isCalling = true")
            return
        }
        // When this check returns false, the click does nothing, so the record state does not
        // change.
        if (!DeviceUtils.isIntervalElapsed()) {
            return
        }

        if (recording) {
            stopRecord()
        } else {
            showRecordingState()
            // The ticker is posted at once and increments before it displays, so the time shows 1
            // second straight away and 100 seconds after about 99 more ticks.
            recordSeconds = 0
            mHandler.post(recordTicker)
            // The recorder is set up on the IO dispatcher; the UI already shows the recording
            // state before it starts.
            launch {
                startRecord()
            }

            StatisticsReporter.reportRecordVoiceClicked()
        }
    }

    private fun onPlayClick(view: View) {
        playRecording()

        StatisticsReporter.reportRecordVoiceAudition()
    }

    private fun onSaveClick(view: View) {
        var dialog = CommonRenameDialog(this)
        dialog.setTitleText(getString(R.string.ttschange_save_audio))
        dialog.setCanceledOnTouchOutside(false)
        // Prefills the name with the current local time in minutes followed by a fixed suffix, for
        // example the timestamp part becomes "20240101 09:30".
        dialog.setEditText(
            TimeFormatUtil.formatTimestampSeconds(
                System.currentTimeMillis() / 1000,
                "yyyyMMdd HH:mm"
            ) + "录音音频"
        )
        dialog.setDialogListener(object : CommonRenameDialog.RenameListener {
            override fun onSave(title: String) {
                // The network check comes first, so an offline save shows the network toast even
                // when the title is empty.
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    ToastUtil.showCenterToast(
                        this@TTSCustomAudioActivity,
                        getString(R.string.ttschange_please_connect_net)
                    )
                    return
                }
                // A blank title or no recording yet both give the same "name cannot be empty"
                // toast; the dialog listener does nothing else in that case.
                if (title.isNotBlank() && wavFile != null) {
                    StatisticsReporter.reportRecordVoiceSaved()
                    launch { uploadAudioInfo(title) }
                } else {
                    ToastUtil.showCenterToast(
                        this@TTSCustomAudioActivity,
                        getString(R.string.ttschange_name_cannot_empty)
                    )
                }
            }

            override fun onCancel() {
            }
        })
        dialog.show()
    }

    private fun clearWaveform() {
        dataBinder.customAudioWave.reset()
    }

    private fun playRecording() {
        wavFile?.let {
            // reset returns the player to its idle state, which setDataSource needs when the
            // player has already played an earlier file.
            mediaPlayer.reset()
            FileInputStream(it).use { fis -> mediaPlayer.setDataSource(fis.fd) }
            // prepare is synchronous and runs on the main thread before playback starts.
            mediaPlayer.prepare()
            mediaPlayer.start()
        }
    }

    private suspend fun startRecord() {
        withContext(Dispatchers.IO) {
            DeviceUtils2.pauseAudio()
            // createPcmFile truncates the file, so each recording's data starts at offset zero
            // before the appending writes below.
            pcmFile = createPcmFile()
            AudioRecorder.getInstance().initDefault()
            AudioRecorder.getInstance().start(object : AudioDataListener {
                override fun onAudioData(bytes: ByteArray, start: Int, length: Int) {
                    // Each callback opens the file in append mode, so successive chunks are added
                    // in the order they arrive.
                    FileOutputStream(pcmFile, true).use {
                        it.write(bytes)
                    }
                    var volArr = AudioVolumeUtils.toShortArray(bytes)

                    // The amplitude samples are computed on the recorder's thread, but drawing is
                    // posted to the main handler because the view must be touched on the UI
                    // thread.
                    mHandler.post {
                        drawWaveform(volArr)
                    }
                }
            })
        }
    }

    private fun stopRecord() {
        // This sets recording to false and enables the buttons, but the next two lines disable
        // them again until the WAV conversion finishes.
        showRecordReadyState()
        dataBinder.customAudioPlayButton.isClickable = false
        dataBinder.customAudioCompleteButton.isClickable = false

        // Stops the ticker, so recordSeconds stays at its final value until the next recording
        // resets it.
        mHandler.removeCallbacks(recordTicker)

        launch {
            withContext(Dispatchers.IO) {
                AudioRecorder.getInstance().stop()

                pcmFile?.let {
                    wavFile = createWavFile()

                    WavConverter().convertToWav(it.absolutePath, wavFile!!.absolutePath)
                }
            }
            // If a new recording started while the conversion ran, the buttons stay disabled so
            // that recording is not played back or saved.
            if (!recording) {
                dataBinder.customAudioPlayButton.isClickable = true
                dataBinder.customAudioCompleteButton.isClickable = true
            }

            // The waveform is cleared 150 ms after conversion, and only after that.
            delay(150)
            clearWaveform()
        }
    }

    private fun drawWaveform(volArr: ShortArray) {
        // Needs more than 600 samples so index 600 is valid; indices 0, 30, …, 600 add 21
        // amplitudes per chunk, and shorter chunks draw nothing.
        if (volArr.size > 600) {
            for (i in 0..600 step 30) {
                dataBinder.customAudioWave.addAmplitude(volArr[i])
            }
        }
    }

    private fun showRecordReadyState() {
        dataBinder.customAudioStartButton.setImageResource(R.drawable.ttschange_custom_audio_start)

        dataBinder.customAudioCompleteButton.setImageResource(R.drawable.ttschange_custom_audio_complete_enable)
        dataBinder.customAudioPlayButton.setImageResource(R.drawable.ttschange_custom_audio_play_enable)

        dataBinder.customAudioPlayButton.isClickable = true
        dataBinder.customAudioCompleteButton.isClickable = true
        // The labels go back to full opacity to match the enabled icons; showRecordingState dims
        // them to 0.3.
        dataBinder.customAudioCompleteText.alpha = 1f
        dataBinder.customAudioPlayText.alpha = 1f

        dataBinder.customAudioStartText.text = getString(R.string.ttschange_retry_record)

        recording = false
    }

    private fun showRecordingState() {
        dataBinder.customAudioStartButton.setImageResource(R.drawable.ttschange_custom_audio_stop)

        dataBinder.customAudioCompleteButton.setImageResource(R.drawable.ttschange_custom_audio_complete_unenable)
        dataBinder.customAudioPlayButton.setImageResource(R.drawable.ttschange_custom_audio_play_unenable)

        dataBinder.customAudioPlayButton.isClickable = false
        dataBinder.customAudioCompleteButton.isClickable = false
        dataBinder.customAudioCompleteText.alpha = 0.3f
        dataBinder.customAudioPlayText.alpha = 0.3f

        dataBinder.customAudioStartText.text = getString(R.string.ttschange_stop_record)

        recording = true
    }

    private suspend fun createPcmFile(): File {

        return withContext(Dispatchers.IO) {
            // Creates the directory tree if needed so the file creation below does not fail.
            val dir = File(ttsDir.toString())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val pcmFile = File(ttsDir + "temp.pcm")
            if (!pcmFile.exists()) {
                pcmFile.createNewFile()
            }
            // A non-append stream with an empty write truncates any data left from an earlier
            // recording.
            FileOutputStream(pcmFile).use { fos ->
                OutputStreamWriter(fos, Charsets.UTF_8).use { out -> out.write("") }
            }
            return@withContext pcmFile
        }
    }

    /**
     * Runs every second and adds one to recordSeconds on each run, recolouring the time once it
     * reaches WARN_RECORD_SECONDS.
     */
    private val recordTicker = object : Runnable {
        override fun run() {
            recordSeconds++

            dataBinder.customAudioTime.text = TimeFormatUtil.formatDuration(recordSeconds)

            // The time stays in the first colour below 75 seconds (MAX_RECORD_SECONDS − 25) and
            // switches to the second colour from 75 on.
            if (recordSeconds < WARN_RECORD_SECONDS) {
                dataBinder.customAudioTime.setTextColor(Color.parseColor("#3C77FC"))
            } else {
                dataBinder.customAudioTime.setTextColor(Color.parseColor("#FF0000"))
            }

            // The next tick is scheduled before the limit check, so stopRecord's removeCallbacks
            // cancels that tick when 100 seconds is reached.
            mHandler.postDelayed(this, 1000)

            if (recordSeconds == MAX_RECORD_SECONDS) {
                stopRecord()
            }
        }
    }

    private suspend fun createWavFile(): File {
        return withContext(Dispatchers.IO) {
            val dir = File(ttsDir.toString())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // A random UUID name means each stop produces a separate WAV file and earlier ones are
            // not overwritten.
            val wavFile = File(ttsDir + UUID.randomUUID() + ".wav")
            if (!wavFile.exists()) {
                wavFile.createNewFile()
            }

            FileOutputStream(wavFile).use { fos ->
                OutputStreamWriter(fos, Charsets.UTF_8).use { out -> out.write("") }
            }
            return@withContext wavFile
        }
    }

    private suspend fun uploadAudioInfo(title: String) {
        var textCreateFloatView = TTSCustomTextCreateFloatView(this)
        // The floating view is shown before the file upload and stays shown during the request.
        textCreateFloatView.show()

        var ttsChangeBosRepository = TTSChangeBosRepository()
        // The id returned by the file upload becomes the object_key in the metadata request.
        val uploadFileId = ttsChangeBosRepository.uploadFile(wavFile!!)
        var request = UploadAudioInfoRequestBean().apply {
            id = 1
            audio_type = "PROMPT_TTS"
            type = "USER_DEFINED"
            this.title = title
            hint = getString(R.string.ttschange_custom_record)
            auth_token = createDuAppServerId()
            tts_audio_type = "WAV_AUDIO"
            audio_info = UploadAudioInfoRequestBean.AudioInfoDTO().apply {
                this.buket_name = "voicenote"
                this.object_key = uploadFileId
            }
        }
        var uploadAudioInfoResponseBean: UploadAudioInfoResponseBean? = null
        try {
            var restJson = JSON.toJSONString(request)

            // Turns the callback request into a suspend call: a response body resumes with the
            // bean, and a null body or a failure resumes with an exception.
            uploadAudioInfoResponseBean =
                suspendCancellableCoroutine<UploadAudioInfoResponseBean> { cont ->
                    val request = JsonRequest(
                        UploadAudioInfoResponseBean::class.java,
                        "/xiaoduapp/v3/dmatts/uploadAudioInfo",
                        object : ResponseCallback2<UploadAudioInfoResponseBean> {
                            override fun onSuccess(response: Response2<UploadAudioInfoResponseBean>) {
                                response.body()?.let {
                                    cont.resume(it)
                                } ?: cont.resumeWithException(RuntimeException("Response entity is null"))
                            }

                            override fun onFail(code: Int, e: Throwable) {
                                cont.resumeWithException(RuntimeException("Request fail: $code", e))
                            }
                        }
                    )

                    // A fresh object is used as the tag so cancellation cancels only this request.
                    request.setTag(Any()) // tag used to cancel the request
                    request.setJsonBody(restJson) // JSON request body

                    cont.invokeOnCancellation {
                        HttpClient.getInstance().cancel(request.getTag())
                    }

                    HttpClient.getInstance().enqueue(request)
                }
        } catch (e: Exception) {
            Logger2.tag(TAG).error("upload audio info failed")
            e.printStackTrace()
        }

        // On success, opens the voice list screen with need_flush set to true.
        uploadAudioInfoResponseBean?.let {
            Router2.getInstance().build("/ttschange/TTSChangeActivity")
                .withBoolean("need_flush", true)
                .navigation()
        }
    }

    companion object {
        private const val MAX_RECORD_SECONDS = 100
        /**
         * 25 seconds before the limit, that is 75; recordTicker uses it to change the time colour.
         */
        private const val WARN_RECORD_SECONDS = MAX_RECORD_SECONDS - 25
        private const val TAG = "TTSCustomAudioActivity"
    }
}
