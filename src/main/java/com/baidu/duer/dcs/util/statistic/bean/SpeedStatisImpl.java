/*
 * Records the timing points of one voice request in a CES flow. addNewStatistics opens a type-4003
 * flow and stores its handle, and every other method adds to that handle, so it must be called
 * first. Most setters log only their first call, each guarded by its own volatile flag. The
 * ASR-begin, button, request-end, stop-listen, TTS-data, VAD and render setters log every call. No
 * flag is ever cleared, not even by addNewStatistics, so one instance records one request's first
 * events.
 */
package com.baidu.duer.dcs.util.statistic.bean;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;
import com.baidu.duer.dcs.util.statistic.IDCSStatistics;
import com.baidu.duer.dcs.util.statistic.ISpeedStatistics;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 速度测试相关
 */
public class SpeedStatisImpl implements ISpeedStatistics {
    /**
     * The handle stays 0 until addNewStatistics or ClickStatisImpl sets it, and is public so that
     * subclass can assign it.
     */
    public int flowHandle;
    private volatile boolean isFirstDirePoped = false;
    private volatile boolean isFirstDireEnqued = false;
    private volatile boolean isSpeakPoped = false;
    private volatile boolean isSpeakEnqued = false;
    private volatile boolean isSpeakParsed = false;
    private volatile boolean finalResultSetted = false;
    /**
     * Set by the first TTS voice time. It gates reportDCS and cancel: once it is true the flow can
     * be ended but no longer deleted.
     */
    private volatile boolean hasTtsVoice = false;
    private volatile boolean duerResultReceived = false;

    @Override
    public void setVoiceObjectTtsVoiceT(String extra, long t) {
        if (hasTtsVoice){
            return;
        }
        hasTtsVoice = true;
        CES.addInFlowOnEventList(flowHandle, "tts_voice_t", null, t);
        // The first TTS voice time ends the flow at once; later calls stop at the guard above, so
        // this path ends the flow only once.
        reportDCS();
    }

    @Override
    public void setVoiceObjectAsrBeginT(long t) {
        CES.addInFlowOnEventList(flowHandle, "asr_begin_t", null, t);
    }

    @Override
    public void setVoiceObjectButtonReleaseT(long t) {
        CES.addInFlowOnEventList(flowHandle, "button_release_t", null, t);
    }

    @Override
    public void setVoiceObjectRequestEndT(long t) {
        CES.addInFlowOnEventList(flowHandle, "audio_send_end_t", null, t);
    }

    @Override
    public void setVoiceObjectStopListenT(long t) {
        CES.addInFlowOnEventList(flowHandle, "stop_listen_t", null, t);
    }

    @Override
    public void setVoiceObjectTtsDataT(String desc, long t) {
        CES.addInFlowOnEventList(flowHandle, "tts_data_t", null, t);
    }

    @Override
    public void setVoiceObjectVadEndT(long t, String desc) {
        // Unlike most setters, this one passes desc to CES together with the time.
        CES.addInFlowOnEventList(flowHandle, "vad_end_t", desc,t);
    }

    @Override
    public void setVoiceObjectAsrFinalResultT(long t, String desc) {
        if (finalResultSetted){
            return;
        }
        finalResultSetted = true;
        // The result text desc goes in as event_value inside a JSON string, through the
        // addInFlowOnEventList overload that takes no time argument.
        JSONObject object = new JSONObject();
        try {
            object.put("event_value", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CES.addInFlowOnEventList(flowHandle, "asr_final_result_t", object.toString());
    }

    @Override
    public void setDuerResultEnqueT(long t) {
        if (!isFirstDireEnqued) {
            isFirstDireEnqued = true;
            CES.addInFlowOnEventList(flowHandle, "duer_result_enque_t", null,t);
        }
    }

    @Override
    public void setDuerResultThrowT(long t) {
        if (!isFirstDirePoped) {
            isFirstDirePoped = true;
            CES.addInFlowOnEventList(flowHandle, "duer_result_throw_t", null,t);
        }
    }

    @Override
    public void setSpeakEnqueT(long t) {
        if (!isSpeakEnqued) {
            isSpeakEnqued = true;
            CES.addInFlowOnEventList(flowHandle, "duer_speak_enque_t", null,t);
        }
    }

    @Override
    public void setSpeakParseEndT(long t) {
        if (!isSpeakParsed) {
            isSpeakParsed = true;
            CES.addInFlowOnEventList(flowHandle, "duer_speak_t", null,t);
        }
    }

    @Override
    public void setSpeakPopT(long t) {
        if (!isSpeakPoped) {
            isSpeakPoped = true;
            CES.addInFlowOnEventList(flowHandle, "duer_speak_pop_t", null,t);
        }
    }

    @Override
    public void setDuerResultInfo(String name, long parsingT, long t) {
        if (this.duerResultReceived ){
            return;
        }
        // One guard covers three events: the directive name, its parsing time and its result time
        // are all logged together, on the first call only.
        this.duerResultReceived = true;
        JSONObject object = new JSONObject();
        try {
            object.put("event_value", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CES.addInFlowOnEventList(flowHandle, "duer_directive_name", object.toString());
        CES.addInFlowOnEventList(flowHandle, "duer_result_parsing_t", null, parsingT);

        CES.addInFlowOnEventList(flowHandle, "duer_result_t", null, t);
    }

    @Override
    public void reportDCS() {
        // Ends the flow only after a TTS voice time has been logged. Earlier calls do nothing, so
        // the record stays open for later events.
        if (!hasTtsVoice){
            return;
        }
        CES.endFlowNewWithDuration(flowHandle);
    }

    public void setWaitRenderFinish(String desc, long endT) {
        CES.addInFlowOnEventList(flowHandle, "waitRenderFinish", desc,endT);
    }


    @Override
    public void cancel() {
        // Deletes the flow only if the TTS voice path never ended it; after that point cancel does
        // nothing.
        if (!hasTtsVoice){
            CES.deleteFlow(flowHandle);
        }
    }

    public void addNewStatistics(long statisticsStartT,String msgId, String eventFlag,
                                 int eventValue, int eventType) {
        // A local variable shadows the field here, so events go to the new handle while the field
        // still holds the previous one; the field is updated last, at the end of the method.
        int flowHandle = CES.beginFlow(IDCSStatistics.STATISTICS_TYPE_SPEED_4003);
        CES.addInFlowOnEventList(flowHandle, "request_start_t", null, statisticsStartT);

        // 基本统计字段
        ContentData data = new ContentData();
        data.mBusinessFrom = DcsGlobalConfig.sLinkType;
        // Both ints are stored as strings; for example, an eventType of 3 becomes "3".
        data.mEventValue = eventValue + "";
        data.mEventFlag = eventFlag;
        data.mEventType = eventType + "";
        JSONObject object = new JSONObject();
        try {
            object.put("message_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.mExtension = object;
        CES.addInFlowOnContent(flowHandle, data.toJsonString());
        this.flowHandle = flowHandle;
    }

}
