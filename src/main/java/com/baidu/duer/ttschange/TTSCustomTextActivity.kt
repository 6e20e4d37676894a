/*
 * Lets the user type up to eight Chinese characters, pick a speaker mode, preview the spoken
 * result and save it as a custom prompt. Choosing a mode calls playTTS, which downloads the spoken
 * text through getMp3File into a fixed temporary MP3 and plays it with the shared MediaPlayer. The
 * create button runs several checks and then customTextCreate, which downloads again, converts the
 * MP3 to PCM and then WAV, uploads the WAV, and posts its metadata. If the post succeeds, it
 * reports statistics and routes to TTSChangeActivity. All coroutines run in mainScope, which
 * onDestroy cancels before releasing the player.
 */
package com.baidu.duer.ttschange

import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.lamemp3.SimpleLame
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.ttschange.databinding.TtschangeActivityCustomTextBinding
import com.baidu.duer.ttschange.model.UploadAudioInfoRequestBean
import com.baidu.duer.ttschange.model.UploadAudioInfoResponseBean
import com.baidu.duer.ttschange.utils.WavConverter
import com.baidu.duer.ttschange.utils.createDuAppServerId
import com.baidu.duer.ttschange.utils.downloadFile
import com.baidu.duer.ttschange.utils.isChineseText
import com.baidu.duer.ttschange.TTSConstants.ttsDir
import com.baidu.duer.ttschange.widget.TTSCustomSelectModeView
import com.baidu.duer.ttschange.widget.TTSCustomTextCreateFloatView
import app.statistics2.StatisticsReporter
import app.request.JsonRequest
import router.Router2
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The annotation registers this activity under this route path, so it can be opened by path
 * instead of by class.
 */
@Route(path = "/ttschange/TTSCustomTextActivity")
class TTSCustomTextActivity : CommonTitleActivity(), CoroutineScope {

    /**
     * Each bare launch in this class runs in this scope on the main dispatcher, so onDestroy can
     * cancel every pending download and upload at once.
     */
    private val mainScope = MainScope()
    /**
     * Delegating to mainScope is what makes the CoroutineScope launch calls in initViews and
     * playTTS use mainScope.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    companion object {
        const val TAG = "TTSCustomTextActivity"
        /**
         * Size in bytes: customTextCreate treats a downloaded file of 500 bytes or fewer as
         * unusable and stops there.
         */
        const val MIN_AUDIO_SIZE = 500
    }

    /**
     * Assigned in onCreate, and every listener reads its views, so nothing may touch it earlier.
     */
    private lateinit var dataBinder: TtschangeActivityCustomTextBinding

    /**
     * Created on first access, which can be the release call in onDestroy if nothing was ever
     * played.
     */
    private val mediaPlayer by lazy {
        MediaPlayer()
    }

    // 对合成文件进行处理
    private suspend fun customTextCreate() {
        // 获取文件并入库
        val audioFile = getMp3File()
        // 如果网络地址是失效小文件无需生成
        if (audioFile == null || !audioFile.exists() || audioFile.length() <= MIN_AUDIO_SIZE) {
            return
        }
        // The PCM output goes to a fixed temporary path, which each run overwrites before
        // converting it on the next lines.
        SimpleLame.decode(
            audioFile.absolutePath,
            ttsDir + "pcm-temp-file.pcm"
        )
        val wavConverter = WavConverter()
        // A random UUID name keeps each saved WAV distinct, while the MP3 and PCM temporary files
        // are reused.
        val wavFile = File(ttsDir + UUID.randomUUID().toString() + ".wav")
        wavConverter.convertToWav(ttsDir + "pcm-temp-file.pcm", wavFile.absolutePath)
        // 百度云上传文件
        val objectKey = TTSChangeBosRepository().uploadFile(wavFile)
        val item = UploadAudioInfoRequestBean().apply {
            id = 1
            audio_type = "PROMPT_TTS"
            type = "USER_DEFINED"
            title = dataBinder.customEditText.mEditText.text.toString()
            hint = dataBinder.customSelectModeView.mMode
            auth_token = createDuAppServerId()
            tts_audio_type = "TTS_AUDIO"
            audio_info = UploadAudioInfoRequestBean.AudioInfoDTO().apply {
                buket_name = "voicenote"
                object_key = objectKey
            }
        }
        // Any exception inside the suspension ends here as null, so no navigation happens. That
        // covers a failed request, a null body and the CancellationException raised when the scope
        // is cancelled.
        val response = try {
            val jsonStr = JSON.toJSONString(item)
            // Suspends until UploadInfoCallback resumes the continuation with the parsed body or
            // an exception.
            suspendCancellableCoroutine<UploadAudioInfoResponseBean> {
                val request: JsonRequest<UploadAudioInfoResponseBean> = JsonRequest(
                    UploadAudioInfoResponseBean::class.java,
                    "/xiaoduapp/v3/dmatts/uploadAudioInfo",
                    UploadInfoCallback(it)
                )
                // A fresh object as the tag is unique to this request, so the cancel below cannot
                // affect other requests.
                request.setTag(Any())
                request.setBody(jsonStr)
                // If the coroutine is cancelled, for example by onDestroy, the queued HTTP request
                // is cancelled by its tag.
                it.invokeOnCancellation { _ -> HttpClient.getInstance().cancel(request.getTag()) }
                HttpClient.getInstance().enqueue(request)
            }
        } catch (e: Exception) {
            Logger2.tag(TAG).log("upload audio info failed")
            e.printStackTrace()
            null
        }
        // 生成成功后跳转并刷新
        if (response != null) {
            StatisticsReporter.reportComposeTtsSaved(dataBinder.customSelectModeView.mMode)
            // need_flush set to true is passed to the target screen after a successful save.
            Router2.getInstance().build("/ttschange/TTSChangeActivity")
                .withBoolean("need_flush", true)
                .navigate()
        }
    }

    /**
     * Both playTTS and customTextCreate call this, so each call overwrites the same temporary MP3
     * with audio for the current text and mode. Any download exception is logged and turned into
     * null.
     */
    private suspend fun getMp3File(): File? {
        // 先拿到url获取audio
        val file = File(ttsDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        val mp3File = File(ttsDir + "mp3-temp-file.mp3")
        val word = dataBinder.customEditText.mEditText.text.toString()
        val mode = dataBinder.customSelectModeView.mMode
        val ttsUrl = buildTtsUrl(word, mode)

        return try {
            downloadFile(ttsUrl, mp3File)
            mp3File
        } catch (e: Exception) {
            Logger2.tag(TAG).log("down load audio failed")
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinder = DataBindingUtil.inflate(
            layoutInflater, R.layout.ttschange_activity_custom_text, mContentLayout, false
        )
        setContentView(dataBinder.root)
        initViews()
    }

    private fun initViews() {
        dataBinder.createText.setOnClickListener {
            // 检查网络,字数，输入内容
            launch {
                // Checks run in order: network, blank text, more than eight characters,
                // non-Chinese text, no mode. The first one that fails shows a toast and ends the
                // coroutine before any download.
                val isNetworkConnected = NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())
                if (!isNetworkConnected) {
                    ToastUtil.showCenterToast(
                        this@TTSCustomTextActivity,
                        getString(R.string.ttschange_please_connect_net)
                    )
                    return@launch
                }
                if (dataBinder.customEditText.mEditText.text.toString().isBlank()) {
                    ToastUtil.showCenterToast(
                        this@TTSCustomTextActivity,
                        getString(R.string.ttschange_count_not_empty)
                    )
                    return@launch
                }
                if (dataBinder.customEditText.mEditText.text.length > 8) {
                    ToastUtil.showCenterToast(
                        this@TTSCustomTextActivity,
                        getString(R.string.ttschange_count_out)
                    )
                    return@launch
                }
                if (!isChineseText(dataBinder.customEditText.mEditText.text.toString())) {
                    ToastUtil.showCenterToast(
                        this@TTSCustomTextActivity,
                        getString(R.string.ttschange_please_input_chinese)
                    )
                    return@launch
                }
                if (dataBinder.customSelectModeView.mMode.isEmpty()) {
                    ToastUtil.showCenterToast(
                        this@TTSCustomTextActivity,
                        getString(R.string.ttschange_please_select_audio)
                    )
                    return@launch
                }
                // The overlay is shown before the long suspending create work starts.
                TTSCustomTextCreateFloatView(this@TTSCustomTextActivity).show()
                customTextCreate()
            }
        }
        dataBinder.customSelectModeView.mOnModeChangeListener = object :
            TTSCustomSelectModeView.OnModeChangeListener {
            override fun onModeChanged(mode: String) {
                // 播放这个音频
                if (mode.isNotBlank()) {
                    if (!isChineseText(dataBinder.customEditText.mEditText.text.toString())) {
                        ToastUtil.showCenterToast(
                            this@TTSCustomTextActivity,
                            getString(R.string.ttschange_please_input_chinese)
                        )
                        return
                    }
                    StatisticsReporter.reportComposeTtsSelectSpeaker(mode)
                    // Picking a valid mode makes create usable again even if typing had disabled
                    // it.
                    setCreateEnabled(true)
                    playTTS()
                }
            }
        }
        dataBinder.customEditText.mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every text change sets the mode view and create button by emptiness and clears the
            // selected mode, so a new preview needs a new mode choice.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        dataBinder.customSelectModeView.setAvailable(true)
                        setCreateEnabled(true)
                    } else {
                        dataBinder.customSelectModeView.setAvailable(false)
                        setCreateEnabled(false)
                    }
                    // 变换则重置mode
                    dataBinder.customSelectModeView.resetSelection()
                }
            }

            override fun afterTextChanged(s: Editable) {
                // 超过8位不让输
                if (s.length > 8) {
                    dataBinder.customEditText.mEditText.setText(
                        s.toString().subSequence(0, 8)
                    )
                    dataBinder.customEditText.mEditText.setSelection(8)
                    ToastUtil.showCenterToast(
                        this@TTSCustomTextActivity,
                        getString(R.string.ttschange_count_out)
                    )
                }
            }
        })
        // The button starts unclickable until text is entered or a mode is chosen.
        dataBinder.createText.isClickable = false
    }

    /**
     * Enabled means clickable at full opacity, and disabled means not clickable at half opacity.
     */
    private fun setCreateEnabled(enable: Boolean) {
        if (enable) {
            dataBinder.createText.isClickable = true
            dataBinder.createText.alpha = 1f
        } else {
            dataBinder.createText.isClickable = false
            dataBinder.createText.alpha = 0.5f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled before the player is released, so running coroutines are stopped
        // first.
        mainScope.cancel()
        mediaPlayer.release()
    }

    override fun getTitleName(): String =
        getString(R.string.ttschange_custom_text)

    fun onPostInit() {

    }

    /**
     * Returns the launched Job. A preview download that fails or leaves no file ends silently,
     * with no animation started.
     */
    private fun playTTS() = launch {
        // 判断是否存在文件
        DeviceUtils2.pauseAudio()
        var ttsUrl: File? = null
        var audioFile = getMp3File()
        if (audioFile == null || !audioFile.exists()) {
            return@launch
        }
        ttsUrl = audioFile
        dataBinder.customEditText.startAnimation()
        // reset returns the player to idle, which setDataSource needs after an earlier preview.
        mediaPlayer.reset()
        try {
            // use closes the input stream once the data source has been set from its descriptor.
            FileInputStream(ttsUrl).use { mediaPlayer.setDataSource(it.fd) }
            // prepare is synchronous, so it blocks the main thread until the local file is ready.
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            Logger2.tag(TAG).log("play audio failed")
            e.printStackTrace()
            dataBinder.customEditText.stopAnimation()
            return@launch
        }
        // The listener is attached after start and stops the input animation when playback ends.
        mediaPlayer.setOnCompletionListener {
            dataBinder.customEditText.stopAnimation()
        }
    }

    /**
     * Puts the text and mode into the text and speaker query parameters exactly as given.
     */
    private fun buildTtsUrl(text: String?, mode: String): String {
        return "https://jalvozo.baidu.com/speech/api/v1/speechsynthesis?text=$text&speaker=$mode"
    }

    /**
     * Connects the callback-based HTTP client to a coroutine. A non-null body resumes normally,
     * while a null body or a failure resumes with an exception that customTextCreate catches.
     */
    class UploadInfoCallback(
        private val continuation: Continuation<UploadAudioInfoResponseBean>
    ) : ResponseCallback2<UploadAudioInfoResponseBean> {
        override fun onSuccess(response: Response2<UploadAudioInfoResponseBean>) {
            val entity = response.body()
            if (entity == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(entity)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            // The HTTP code goes into the message and the original throwable is kept as the cause.
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }
}
