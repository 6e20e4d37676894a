/*
 * Listens to speech recognizer events for one channel, identified by type, and turns them into
 * LiveDataBus posts. Partial and final results are parsed into CallTranscriptionResult objects,
 * stamped with the current sn and CallTranscriptionManager's session id, and posted under the bus
 * key equal to type. The expected event order is ready, partial results, finish, then exit: ready
 * clears the stored finish params, finish stores them, and exit reads them to report an error
 * before it decides the next call state. Call state changes go to the sticky call_trans_state key
 * and errors go to call_trans_error.
 */
package com.baidu.duer.superapp.device.calltranscription.listener

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.calltranscription.model.CallState
import com.baidu.duer.superapp.device.calltranscription.model.CallTransError
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStateData
import com.baidu.duer.superapp.device.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.speech.IEventListener
import com.orhanobut.logger.Logger
import org.json.JSONObject
import java.util.UUID

class CallTranscriptionResultHandler(val type: String) : IEventListener {

    /**
     * Every partial result shares this value until a final_result arrives and replaces it, so all
     * results of one utterance carry the same sn.
     */
    private var sn = UUID.randomUUID().toString()
    /**
     * Holds the params of the latest asr.finish so that asr.exit can inspect them; empty means
     * none has arrived since asr.ready.
     */
    private var finishParams = ""

    override fun onEvent(
            name: String,
            params: String?, bytes: ByteArray?, offset: Int, length: Int
    ) {

        if ("asr.audio" == name) {
            // 音频数据不做处理
        } else if ("asr.cancel" == name) {
            Logger.t("CallTranscription-$type").d("$name + $params")
        } else if ("asr.finish" == name) {
            Logger.t("CallTranscription-$type").d("$name + $params")
            finishParams = params ?: ""
        } else if ("asr.partial" == name) {
            if (params != null) {
                Logger.t("CallTranscription-$type").d("$name + $params")
                try {
                    // A params string that fastjson cannot parse is printed by the catch below and
                    // produces no post.
                    val resultBean: CallTranscriptionResult =
                            JSON.parseObject(params, CallTranscriptionResult::class.java)
                    // sn跟语音识别任务绑定
                    // 该任务的sn保持一致，只有任务结束时，全局才刷新sn
                    resultBean.origin_result.sn = sn
                    resultBean.sessionId = CallTranscriptionManager.sessionId
                    val liveData = LiveDataBus.getInstance().getOrCreate<CallTranscriptionResult>(type)
                    liveData.value = resultBean
                    // Example: partial, partial, final_result all share one sn, and the next
                    // partial gets a fresh one.
                    if ("final_result" == resultBean.result_type) {
                        sn = UUID.randomUUID().toString()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else if ("asr.ready" == name) {
            Logger.t("CallTranscription-$type").d("$name + $params")
            finishParams = ""

            // Handlers of any other type post no start state here.
            if ("call_speaker_type_up" == type) {
                val liveData = LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state")
                val data = CallTranscriptionManager.currentState
                data.state = CallState.CALL_TRANS_START
                data.sessionId = CallTranscriptionManager.sessionId
                liveData.setStickyValue(data)
            }
        } else if ("asr.exit" == name) {
            Logger.t("CallTranscription-$type").d("$name + $params")
            if (finishParams.isNotEmpty()) {
                try {
                    val json = JSONObject(finishParams)
                    // optInt yields 0 for a missing key, so finish params without an error field
                    // count as success and post nothing.
                    if (json.optInt("error") != 0) {
                        val subErrorCode: Int = json.optInt("sub_error")
                        val desc: String = json.optString("desc")
                        val error = CallTransError(errorCode = subErrorCode, errorDesc = desc)
                        val liveData = LiveDataBus.getInstance().getOrCreate<CallTransError>("call_trans_error")
                        liveData.value = error
                        Logger.t("CallTranscription-$type").e("error: $error")
                    }
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }
            }
            Logger.t("CallTranscriptionManager").d("CallTranscriptionManager.isNetError = ${CallTranscriptionManager.isNetError}")
            // State is posted only when recording was started and no network error is flagged.
            if (CallTranscriptionManager.startRecord && !CallTranscriptionManager.isNetError) {
                val liveData = LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state")
                val data = CallTranscriptionManager.currentState
                data.state = CallState.CALL_TRANS_STOP
                data.sessionId = CallTranscriptionManager.sessionId
                liveData.setStickyValue(data)

                val deviceManager = DeviceManager.getInstance()
                // After CALL_TRANS_STOP has been posted, a device that is still connected during
                // an active call gets CALL_START posted on top of it; otherwise the manager state
                // is reset.
                if (deviceManager.isDeviceConnected && CallTranscriptionManager.isCalling) {
                    // 设备仍连接且通话中，回到通话状态
                    val liveData1 = LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state")
                    val data = CallTranscriptionManager.currentState
                    data.state = CallState.CALL_START
                    liveData1.setStickyValue(data)
                } else {
                    Logger.t("CallTranscriptionManager").d("resetState():: from CALLBACK_EVENT_ASR_EXIT()")
                    CallTranscriptionManager.resetState()
                }
            }
        }
    }
}
