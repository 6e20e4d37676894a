/*
 * Drives a listen feature for a connected speaker. It asks the device over the DLP channel for its
 * abnormal sound detect mode, and it answers mode messages by fetching the newest audio list entry
 * through the gateway and posting an AudioUploadStatus on EventBus. It also downloads a recording
 * into app storage. A caller creates an instance with a Context, sets a RequestCallback, then
 * calls downloadAudio, which reports a .wav path or a failure on the main thread. Context,
 * callback and the DLP read listener are shared state that reset clears after each outcome; after
 * that, downloadAudio and showOpenNotification do nothing.
 */
package com.baidu.smartspeaker.xiaoduspeaker

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import app.device2.sendMessage
import app.gateway.GatewayHelper
import app.report.ReportSink
import app.socket.client.ResultCallback2
import app.speaker.callback.RequestCallback
import app.state.AudioUploadStatus
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.ToServer
import com.baidu.smartspeaker.xiaoduspeaker.data.ListenAudioListStatus
import com.baidu.smartspeaker.xiaoduspeaker.data.ListenNetworkParam
import com.baidu.smartspeaker.xiaoduspeaker.dlp.GetAbnormalSoundDetectModePayload
import com.baidu.smartspeaker.xiaoduspeaker.dlp.SoundDetectModePayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callswitch.CallSwitchService
import notification.ButtonPressAction as NotificationCallback
import notification.NotificationController
import org.greenrobot.eventbus.EventBus
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import java.io.File

/**
 * The private constructor means instances come only from create, which runs init to fix the
 * storage folder and the file names.
 */
class ListenHelper private constructor(context: Context) {
    private val tag = "_MyA"
    /**
     * Nullable so that reset can drop it; downloadAudio and showOpenNotification do nothing while
     * it is null.
     */
    private var context: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once in init, so every download from this instance reuses the same folder and the same
     * three file names.
     */
    private var listenAudioDir = ""
    private var outFileName: String = ""
    private var pcmFileName: String = ""
    private var wavFileName: String = ""
    private var listenerSpeaker: RequestCallback? = null
    /**
     * Held as a single object so that registerDlpListener and reset can remove the same instance
     * they added.
     */
    private val readListener = IOnReadListener { model -> onSoundDetectMessage(model) }
    private val downloadListener = object : FileDownloader.FileDownloadCallback {
        override fun onFailure() {
            // Posted to the main looper so that the callback runs on the main thread; reset then
            // clears the callback and context.
            mainHandler.post {
                listenerSpeaker?.onFailure()
                reset()
            }
        }
        override fun onSuccess(file: File?) {
            // Runs on IO because it creates files, calls reportSink and deletes files; each
            // outcome switches to Main before touching the callback.
            GlobalScope.launch(
                Dispatchers.IO
            ) {
                val reportSink = Skeleton.getInstance().generateServiceInstance(
                    ReportSink::class.java)

                // A successful download with no file is reported as a failure.
                if (file == null) {
                    withContext(Dispatchers.Main) {
                        listenerSpeaker?.onFailure()
                        reset()
                    }
                    return@launch
                }
                val pcmFile = File(listenAudioDir, pcmFileName)
                val waveFile = File(listenAudioDir, wavFileName)
                // createNewFile only returns false when the file already exists, so leftover files
                // from an earlier run with the same names are reused.
                pcmFile.createNewFile()
                waveFile.createNewFile()
                // Runs reportWithHead on the downloaded file and the .pcm path, then reportError
                // on the .pcm and .wav paths, in that order, and yields the .wav file once both
                // return.
                val deferred = async(Dispatchers.IO) {
                    reportSink?.reportWithHead(file.absolutePath, pcmFile.absolutePath, false)
                    reportSink?.reportError(pcmFile.absolutePath, waveFile.absolutePath)
                    return@async waveFile
                }
                val decodedFile = deferred.await()
                // Any empty or missing output counts as failure.
                if (decodedFile.length() == 0L || !pcmFile.exists() || pcmFile.length() == 0L || waveFile.length() == 0L) {
                    // Deletion errors are swallowed so that the failure callback and reset still
                    // run.
                    try {
                        file.delete()
                        pcmFile.delete()
                        waveFile.delete()
                    } catch (e: java.lang.Exception) {
                    }
                    withContext(Dispatchers.Main) {
                        listenerSpeaker?.onFailure()
                        reset()
                    }
                } else {
                    /***删除文件***/
                    try {
                        // On success only the .wav is kept, and its path goes to the callback.
                        file.delete()
                        pcmFile.delete()
                    } catch (e: java.lang.Exception) {
                    }
                    withContext(Dispatchers.Main) {
                        listenerSpeaker?.onSuccess(decodedFile.absolutePath)
                        reset()
                    }
                }
            }
        }
    }

    /**
     * Does nothing if reset has already cleared the context or if the URL is null.
     */
    fun downloadAudio(pcmWithOpusUrl: String?) {
        context?.let {
            pcmWithOpusUrl?.let { url ->
                val downloader = FileDownloader.create(it)
                downloader.callback = downloadListener
                downloader.setFilePath(listenAudioDir)
                    .setFileName(outFileName)
                    .download(url)
            }
        }
    }

    /**
     * Sends the two ids with the fixed values 1 and 1 to the getAudioList gateway route; failures
     * are ignored.
     */
    fun queryAudioList(clientId: String, deviceId: String) {
        val data = ListenNetworkParam(clientId, deviceId, 1, 1)
        val gatewayReq = GatewayReq("evnonex://jalvozo_abnormal_sound_detect/getAudioList", data, "")
        GatewayHelper.send(
            gatewayReq,
            object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    val payload = GatewayHelper.parseResponse(
                        response!!.data,
                        ListenAudioListStatus.Payload::class.java
                    )
                    // getOrNull(0) takes the first entry, or null when the list is empty or
                    // missing.
                    val structure: ListenAudioListStatus.AudioItemStructure? = payload?.audioList?.getOrNull(0)
                    val timeStamp: String? = structure?.uploadTime
                    val mode: List<String?>? = structure?.mode?.split(",")
                    var modeName = ""
                    // The parts are joined with no separator, so a mode of "a,b" becomes "ab"; a
                    // null mode leaves an empty name.
                    mode?.onEach { i -> modeName += i.toString() }

                    // The posted status is always true here, even when no entry came back; in that
                    // case the name is empty and the time is null.
                    postEvent(
                        AudioUploadStatus(
                            true,
                            modeName,
                            timeStamp
                        )
                    )
                }

                override fun onFail(s: Int, e: Throwable?) {

                }
            }
        )
    }
    fun queryAbnormalSoundDetectMode(clientId: String?, deviceId: String?) {
        /**
         * 获取异常声音检测模式
         */
        val header = Header("dlp.abnormal_sound_detect", "GetAbnormalSoundDetectMode")
        val payload = GetAbnormalSoundDetectModePayload()
        val message = ToServer(header, payload)
        // Looks up the device by id only when both ids are given; otherwise it falls back to the
        // selected device.
        val baseDevice: BaseDevice? = if(clientId!=null && deviceId!=null) {
            DeviceConnectionManager.getInstance()
                .findDevice(clientId, deviceId)
        } else {
            DeviceConnectionManager.getInstance()
                .selectedDevice
        }
        // Only a GeneralDevice can take sendMessage, so for any other device type, or none,
        // nothing is sent.
        val device = if(baseDevice is GeneralDevice) baseDevice else null

        device?.let {
            it.sendMessage(message, object : ResultCallback2 {
                override fun onFail(errCode: String?, errMsg: String?) {
                    Logger2.getLogger(tag)
                        .info("querySpeakerVoiceCareEnable writeToServer onFail errCode:$errCode errMsg:$errMsg")
                }

                override fun onSuccess() {
                    Logger2.getLogger(tag)
                        .info("querySpeakerVoiceCareEnable writeToServer onSuccess")
                }
            })
        }
    }

    /**
     * Removing before adding stops a repeated call from leaving two registrations of the same
     * listener.
     */
    fun registerDlpListener() {
        DlpClientManager.getInstance().removeOuterReadListener(readListener)
        DlpClientManager.getInstance().addOuterReadListener(readListener)
    }

    private fun onSoundDetectMessage(
        model: DlpMessageModel?
    ) {
        // Only messages whose payload was parsed as SoundDetectModePayload are handled;
        // registerDlpPayload sets up that mapping.
        if (model?.event?.payload is SoundDetectModePayload) {
            // Takes the first comma-separated mode: "NONE,x" gives "NONE", and a null mode gives
            // null.
            val payload =
                ((model.event?.payload as SoundDetectModePayload?)?.mode?.split(
                    ","
                ))?.get(0)
            // "NONE" posts a false status with no mode. Any other value, null included, refreshes
            // the audio list for the device that sent the message.
            if (payload == "NONE") {
                postEvent(
                    AudioUploadStatus(
                        false,
                        null
                    )
                )
            } else {
                /*切换列表*/
                queryAudioList(model.clientId, model.deviceId)
            }
        }
    }

    /**
     * Ends a round by dropping the callback and context and detaching the DLP listener; the
     * download and dialog paths all call it.
     */
    fun reset() {
        this.listenerSpeaker = null
        this.context = null
        DlpClientManager.getInstance().removeOuterReadListener(readListener)
    }

    /**
     * Shows the dialog only when the context is an Activity, the call switch service exists and no
     * call is in progress.
     */
    fun showOpenNotification() {
        val context = context
        if(context!=null && context is Activity) {
            val callSwitchService = Skeleton.getInstance()
                .generateServiceInstance(
                CallSwitchService::class.java
            )
            if(callSwitchService!=null && !(callSwitchService?.isCalling ?: false)) {
                val notificationController = Skeleton.getInstance()
                    .generateServiceInstance(
                        NotificationController::class.java
                    )
                notificationController.showDialog(
                    context,
                    context.resources.getText(R.string.xiaoduspeaker_open_notification)
                        ?.toString(),
                    context.resources.getText(R.string.xiaoduspeaker_open_notification_listen_voice)
                        ?.toString(),  // 取消
                    context.resources.getText(R.string.xiaoduspeaker_donot_open)
                        ?.toString(),  // 去设置
                    context.resources.getText(R.string.xiaoduspeaker_go_to_setting)?.toString(),
                    object : NotificationCallback {
                        // Confirm opens settings through the call switch service, and either
                        // button then resets the helper.
                        override fun onConfirm() {
                            callSwitchService?.openSetting(context)
                            reset()
                        }

                        override fun onCancel() {
                            reset()
                        }
                    })
            }
        }
    }

    /**
     * Returns this so that calls can be chained after create; calling it with no argument clears
     * the callback.
     */
    fun setListenerSpeaker(listenerSpeaker: RequestCallback? = null): ListenHelper {
        this.listenerSpeaker = listenerSpeaker
        return this
    }

    /**
     * The runnable runs on the main looper after delayTime milliseconds.
     */
    fun postDelayed(runnable: Runnable, delayTime: Long) {
        mainHandler.postDelayed(runnable, delayTime)
    }

    /**
     * Goes to the default EventBus, so any subscriber for AudioUploadStatus receives it.
     */
    private fun postEvent(event: AudioUploadStatus) {
        EventBus.getDefault().post(event)
    }

    init {
        this.context = context
        // If getExternalFilesDir returns null, StringBuilder appends the text "null", and the path
        // begins with that text.
        listenAudioDir = StringBuilder().append(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath)
            .append(File.separator).append("jalvozo").append(File.separator).append("listenAudio").toString()
        // Each name reads the clock separately, and all three are fixed for the life of the
        // instance.
        outFileName = System.currentTimeMillis().toString() + ".out"
        pcmFileName = System.currentTimeMillis().toString() + ".pcm"
        wavFileName = System.currentTimeMillis().toString() + ".wav"
        // Creates the folder up front so that the downloader and createNewFile have somewhere to
        // write.
        val dir = File(listenAudioDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    companion object {
        fun create(context: Context): ListenHelper {
            return ListenHelper(context)
        }

        /**
         * Maps the namespace and name of incoming DLP messages to SoundDetectModePayload on an IO
         * coroutine, so that onSoundDetectMessage can recognise them.
         */
        fun registerDlpPayload() {
            GlobalScope.launch(
                Dispatchers.IO,
            ) {
                DlpClientManager.getInstance().registerPayloadParser(
                    "dlp.abnormal_sound_detect",
                    "AbnormalSoundDetectMode",
                    SoundDetectModePayload::class.java
                )
            }
        }
    }
}
