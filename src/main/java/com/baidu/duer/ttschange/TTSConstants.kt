/*
 * Holds fixed values for the TTS feature: server request paths, temporary audio file names and a
 * retry limit. Only ttsDir is computed, from the application's files directory.
 */
package com.baidu.duer.ttschange

import com.baidu.duer.superapp.core.BaseApplication

object TTSConstants {

    /**
     * Recomputed on every read and ends with a slash, so a file name can be appended directly.
     */
    val ttsDir: String
        get() {
            return BaseApplication.getInstance().filesDir.path + "/ttsbin/"
        }
    const val getDmattsPath = "/xiaoduapp/v3/dmatts/getDmatts"
    const val getBinPackPath = "/xiaoduapp/v3/dmatts/getBinPack"
    const val uploadAudioInfoPath = "/xiaoduapp/v3/dmatts/uploadAudioInfo"
    const val deleteUserAudioPath = "/xiaoduapp/v3/dmatts/deleteUserAudio"
    const val updateUserAudioPath = "/xiaoduapp/v3/dmatts/updateUserAudio"
    /**
     * The same path that TTSChangeBosRepository passes to its session-token JsonRequest.
     */
    const val sessionTokenPath = "/xiaoduapp/v3/Dmatts/getSessionToken"
    const val speechSynthesisUrl = "https://api.example/speech/api/v1/speechsynthesis"

    const val pcmTempFileName = "pcm-temp-file.pcm"
    const val wavTempFileName = "wav-temp-file.wav"
    const val mp3TempFileName = "mp3-temp-file.mp3"


    const val maxRetry = 8
}
