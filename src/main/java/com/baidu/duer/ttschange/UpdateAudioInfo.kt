/*
 * Renames a user-defined TTS audio entry on the server and reloads the activity's data when the
 * call returns a response. The request carries the item's tts_id and audio type plus the new
 * title, is serialized with fastjson and sent through the shared HttpClient. The caller suspends
 * until UpdateAudioCallback resumes it.
 */
package com.baidu.duer.ttschange

import com.alibaba.fastjson.JSON
import com.baidu.duer.ttschange.model.GetTTSBean
import com.baidu.duer.ttschange.model.UpdateUserAudioRequestBean
import com.baidu.duer.ttschange.model.UpdateUserAudioResponseBean
import app.request.JsonRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import http.HttpClient
import logging.Logger

internal suspend fun TTSChangeActivity.updateAudioInfo(dto: GetTTSBean.TtsListDTO, title: String) {
    val createUserAudioResponseBean: UpdateUserAudioResponseBean? = try {
        val updateUserAudioRequestBean = UpdateUserAudioRequestBean()
        updateUserAudioRequestBean.id = 1
        updateUserAudioRequestBean.type = "USER_DEFINED"
        updateUserAudioRequestBean.tts_id = dto.tts_id
        // modify_title carries the new name; the audio type is copied from the item so the request
        // reflects the entry's current type.
        updateUserAudioRequestBean.modify_title = title
        updateUserAudioRequestBean.tts_audio_type = dto.tts_audio_type
        val path = "/xiaoduapp/v3/dmatts/updateUserAudio"
        val body = JSON.toJSONString(updateUserAudioRequestBean)
        suspendCancellableCoroutine { continuation ->
            val jsonRequest =
                JsonRequest(
                    UpdateUserAudioResponseBean::class.java,
                    path,
                    UpdateAudioCallback(continuation),
                )
            jsonRequest.tag = Any()
            jsonRequest.body = body
            // Cancelling the awaiting coroutine also cancels the HTTP request, so no request
            // outlives the caller.
            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(jsonRequest.request)
            }
            HttpClient.getInstance().send(jsonRequest)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.tag("TTSChangeActivity").error("update audio info failed")
        e.printStackTrace()
        null
    }
    // A null result means the request failed, so the list is reloaded only after a successful
    // update.
    if (createUserAudioResponseBean != null) {
        initData()
    }
}
