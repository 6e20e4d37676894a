/*
 * Listens to speech-recognition SDK events for one transcription channel and turns them into
 * app-wide updates. Partial results are parsed, stamped with the manager's current session id and
 * posted to LiveDataBus under the channel type. A ready event clears the stored finish payload, a
 * finish event saves it, and the following exit event checks it, posts any error on
 * "call_trans_error", then notifies CallTranscriptionManager. The ready, finish, exit order
 * matters because finishParams is the only state carried between events.
 */
package com.baidu.duer.superapp.calltranscription.listener

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.model.CallTransError
import com.baidu.duer.superapp.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.calltranscription.stateChanged
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.speech.IEventListener
import logging.Logger2
import java.util.UUID
import org.json.JSONObject

/**
 * type is both the LiveDataBus key for partial results and part of the log tag. Only the
 * "call_speaker_type_up" instance moves the manager to CALL_TRANS_START.
 */
class CallTranscriptionResultHandler(val type: String) : IEventListener {
    // 收到finish事件时，json格式的params
    private var finishParams: String = ""

    private var sn: String = UUID.randomUUID().toString()



    override fun onEvent(name: String, params: String?, p2: ByteArray?, p3: Int, p4: Int) {
        when (name) {
            "asr.partial" -> {
                try {
                    val result: CallTranscriptionResult? = params?.let {
                        val originResult = JSON.parseObject(params, CallTranscriptionResult::class.java)
                        // Partial results carry no session of their own, so each one is stamped
                        // with the manager's sessionId at the moment it is parsed.
                        originResult.sessionId = CallTranscriptionManager.sessionId
                        return@let originResult
                    }
                    if (result != null) {
                        // A null params skips posting. Each channel's observers only receive
                        // partials posted under their own type key.
                        LiveDataBus.getInstance().getOrCreate<CallTranscriptionResult>(type).value = result
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "asr.ready" -> {
                Logger2.tag("CallTranscription-$type").info("$name + $params")
                // Cleared at the start of each session so that a finish payload from an earlier
                // session is not reported on this session's exit.
                finishParams = ""
                if ("call_speaker_type_up" == type) {
                    CallTranscriptionManager.stateChanged(CallState.CALL_TRANS_START)
                }
            }
            "asr.finish" -> {
                Logger2.tag("CallTranscription-$type").info("$name + $params")
                // The payload is only stored here. Error reporting waits for asr.exit, so it only
                // happens if finish arrives before exit.
                finishParams = params ?: ""
            }
            "asr.exit" -> {
                Logger2.tag("CallTranscription-$type").info("$name + $params")
                if (finishParams.isNotEmpty()) {
                    try {
                        val obj = JSONObject(finishParams)
                        // optInt returns 0 when "error" is absent, so a finish payload without
                        // that field is treated as success.
                        val errorCode = obj.optInt("error")
                        if (errorCode != 0) {
                            val subError = obj.optInt("sub_error")
                            val errorDesc = obj.optString("desc")
                            // Observers get the sub_error code, not the top-level one. For
                            // example, error 3 with sub_error 7 posts CallTransError(7, desc).
                            val callTransError = CallTransError(subError, errorDesc)
                            LiveDataBus.getInstance().getOrCreate<CallTransError>("call_trans_error").value =
                                    callTransError
                            Logger2.tag("CallTranscription-$type").error("error: $callTransError")
                        }
                    } catch (e: org.json.JSONException) {
                        e.printStackTrace()
                    }
                }
                // Runs on every exit, whether or not an error was found or the payload failed to
                // parse.
                CallTranscriptionManager.handleAsrExit()
            }
            "asr.cancel" -> {
                Logger2.tag("CallTranscription-$type").info("$name + $params")
            }
            "asr.audio" -> {
                // audio data is not handled here
            }
        }
    }



}
