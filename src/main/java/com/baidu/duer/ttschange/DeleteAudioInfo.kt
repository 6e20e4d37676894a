/*
 * Deletes one user-defined TTS audio entry on the server and reloads the activity's data when that
 * works. A request bean is filled from the list item, serialized with fastjson and sent through
 * the shared HttpClient. The coroutine suspends until DeleteAudioCallback resumes it, which turns
 * the callback API into a nullable result.
 */
package com.baidu.duer.ttschange

import com.alibaba.fastjson.JSON
import com.baidu.duer.ttschange.model.DeleteUserAudioRequestBean
import com.baidu.duer.ttschange.model.DeleteUserAudioResponseBean
import com.baidu.duer.ttschange.model.GetTTSBean
import app.request.JsonRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import http.HttpClient
import logging.Logger

internal suspend fun TTSChangeActivity.deleteAudioInfo(dto: GetTTSBean.TtsListDTO) {
    val deleteUserAudioResponseBean: DeleteUserAudioResponseBean? = try {
        val deleteUserAudioRequestBean = DeleteUserAudioRequestBean()
        deleteUserAudioRequestBean.id = 1
        deleteUserAudioRequestBean.type = "USER_DEFINED"
        deleteUserAudioRequestBean.tts_id = dto.tts_id
        val path = "/xiaoduapp/v3/dmatts/deleteUserAudio"
        val body = JSON.toJSONString(deleteUserAudioRequestBean)
        suspendCancellableCoroutine { continuation ->
            val jsonRequest =
                JsonRequest(
                    DeleteUserAudioResponseBean::class.java,
                    path,
                    DeleteAudioCallback(continuation),
                )
            jsonRequest.tag = Any()
            jsonRequest.body = body
            // If the calling coroutine is cancelled while waiting, the in-flight request is
            // cancelled as well, so it is not left running after the caller gives up.
            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(jsonRequest.request)
            }
            HttpClient.getInstance().send(jsonRequest)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.tag("TTSChangeActivity").error("delete audio info failed")
        e.printStackTrace()
        null
    }
    // Only a non-null response triggers a reload; a failure leaves the shown data unchanged.
    if (deleteUserAudioResponseBean != null) {
        initData()
    }
}
