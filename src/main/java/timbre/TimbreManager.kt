/*
 * Singleton facade for the custom timbre flow. It caches the timbre info from TimbreClientHelper,
 * plays sample audio on one shared player, opens the personal web page, runs the microphone
 * environment check and forwards uploads and statistics. The timbreInfo filled by loadTimbreInfo
 * supplies the token for openPersonPage and reportStatistics, so loading should come first.
 * Detection starts only after the record-audio permission is granted, and the detector stays
 * referenced until releaseDetector is called.
 */
package timbre

import android.Manifest
import android.app.Activity
import android.os.Bundle
import router.Router2
import app.speech.PlaybackListener
import app.timbre2.AudioPlayer
import app.timbre2.TimbreClientHelper
import app.timbre2.TimbreClientHelper.TimbreInfoListener
import app.timbre2.TimbreClientHelper.UploadResultListener
import app.timbre2.TimbreConfig
import timbreapi.ImageUploadListener
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.timbre.TimbreInfo
import com.baidu.tts.customtimbre.EnvDetectorListener
import com.baidu.tts.customtimbre.EnvironmentDetector
import org.json.JSONObject
import java.io.File
import java.util.HashMap
import java.util.concurrent.Executors

object TimbreManager {

    private var executor = Executors.newFixedThreadPool(2)
    private val timbreRepository = TimbreClientHelper()
    /**
     * Set only by TimbreInfoCallback, so it stays null until the token request answers.
     */
    var timbreInfo: TimbreInfo? = null
        private set
    var detector: EnvironmentDetector? = null
    private var player: AudioPlayer? = AudioPlayer()
    val tag = "TimbreManager"

    /**
     * Writes the result straight into timbreInfo, replacing any earlier value, including with
     * null.
     */
    class TimbreInfoCallback : TimbreInfoListener {
        override fun onTimbreInfo(info: TimbreInfo?) {
            timbreInfo = info
        }
    }

    fun loadTimbreInfo() {
        timbreRepository.requestTimbreToken(TimbreInfoCallback())
    }

    /**
     * Play and stop share one AudioPlayer instance, so stopPlayer halts whatever play started.
     */
    fun play(url: String?, playerListener: PlaybackListener) {
        player?.play(url, playerListener)
    }

    fun stopPlayer() {
        player?.stop()
    }

    fun openPersonPage() {
        // The token comes from the cached timbreInfo and the pid from TimbreConfig, both appended
        // as query parameters.
        val url =
            "https://tts.example/superapp/tts.html#/person?tokenId=" + timbreInfo?.data?.tokenId + "&pid=" + TimbreConfig.pid
        val bundle = Bundle()
        bundle.putString("web_url", url)
        bundle.putInt("webview_type", 0)
        // The address and view type reach the common web activity route through the bundle keys
        // web_url and webview_type.
        Router2.getInstance().build("/core/CommonWebActivity").withBundle(bundle).navigation()
    }

    fun requestPermissionAndDetect(mEnvDetectorListener: EnvDetectorListener?) {
        val activity: Activity = ActivityLifecycleManager.getInstance().lastActivity
        // Only RECORD_AUDIO is requested; DetectPermissionCallback.onGranted then starts detection
        // with the same listener.
        PermissionUtils.requestPermissions(
            activity, arrayOf(Manifest.permission.RECORD_AUDIO),
            DetectPermissionCallback(mEnvDetectorListener, activity)
        )
    }

    private fun startEnvDetection(listener: EnvDetectorListener?) {
        // Kept in detector so releaseDetector can release this instance later.
        detector = EnvironmentDetector.getInstance(BaseApplication.getInstance())
        val para: MutableMap<String, Any> = HashMap()
        // Audio data callbacks are enabled and volume callbacks disabled; the map is converted to
        // JSON for the detector.
        para["audio.enable_audio_data_callback"] = true
        para["audio.enable_audio_volume_callback"] = false //不默认给音量
        // The listener is attached before detection starts so that it receives the detection
        // results.
        detector?.setEnvDetectorListener(listener)
        detector?.performEnvDetection(JSONObject(para))
    }

    fun releaseDetector() {
        detector?.release()
    }

    fun uploadTimbreInfo(
        name: String?,
        dignity: String?,
        tokenId: String?,
        uploadTimbreInfoListener: UploadResultListener?
    ) {
        timbreRepository.uploadTimbreInfo(name, dignity, tokenId, uploadTimbreInfoListener)
    }


    fun uploadTimbreFile(file: File, timbreUploadListener: ImageUploadListener?) {
        timbreRepository.compressAndUpload(file, timbreUploadListener)
    }

    fun reportDetectionError(
        errorType: String,
        sdkError: String?,
        alignedRecog: String?,
        alignedRef: String?,
        speechSpeed: String?,
        ttsId: String
    ) {
        // Same report as reportStatistics with sn passed as null, so no sn key is added.
        reportStatistics(
            null,
            errorType,
            sdkError,
            alignedRecog,
            alignedRef,
            speechSpeed,
            ttsId
        )
    }

    fun reportStatistics(
        sn: String?,
        errorType: String,
        sdkError: String?,
        alignedRecog: String?,
        alignedRef: String?,
        speechSpeed: String?,
        ttsId: String
    ) {
        // Null optional fields are left out of the map, while business_from, error_type and tts_id
        // are always present. Example: with sn null, sdkError "E1", the other optional fields null
        // and no loaded info, the map holds business_from, error_type, sdk_error and tts_id.
        val params: HashMap<String, String> = HashMap()
        params["business_from"] = "oneApp"
        if (sn != null) params["sn"] = sn
        params["error_type"] = errorType
        if (sdkError != null) params["sdk_error"] = sdkError
        // Added only once timbreInfo holds a token.
        val tokenId = timbreInfo?.data?.tokenId
        if (tokenId != null) params["token_id"] = tokenId

        if (alignedRecog != null) params["aligned_recog"] = alignedRecog
        if (alignedRef != null) params["aligned_ref"] = alignedRef
        if (speechSpeed != null) params["speech_speed"] = speechSpeed
        params["tts_id"] = ttsId
        StatisticsUtil.reportEvent("5175", null, params, true)
    }

    fun postTask(runnable: Runnable) {
        // 当前不执行任务
    }

    class DetectPermissionCallback(l: EnvDetectorListener?, host: Activity) :
        SuperPermissionCallback(host) {
        private val listener: EnvDetectorListener? = l

        override fun onGranted(permissions: Array<out String>) {
            startEnvDetection(listener)
        }

        override fun onDenied(
            permissions: Array<String?>?,
            fromPurposeDialog: Boolean,
            userClickAlwaysDeny: Boolean
        ) {
        }
    }
}
