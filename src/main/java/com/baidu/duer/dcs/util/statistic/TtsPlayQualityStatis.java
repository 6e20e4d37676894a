package com.baidu.duer.dcs.util.statistic;

import android.text.TextUtils;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for one TTS playback flow of type 5226. Keep the handle returned by
 * addNewStatistics, pass it to every add call, then close it with endStatistics or
 * deleteStatistics.
 */
public class TtsPlayQualityStatis {

    /**
     * start tts play statistics
     * @return the statistics handle
     */
    public static int addNewStatistics(String msgId, int playBlocCnt) {
        // The returned handle is the only link to this flow. Every later call must pass it.
        int flowHandle = CES.beginFlow(IDCSStatistics.STATISTICS_TYPE_SPEED_5226);

        // 基本统计字段
        ContentData data = new ContentData();
        data.mBusinessFrom = DcsGlobalConfig.sLinkType;
        // The block count is stored as text, for example 3 becomes "3".
        data.mEventValue = playBlocCnt + "";
        JSONObject object = new JSONObject();

        try {
            // A null or empty msgId is reported as "-1", so message_id is always present.
            object.put("message_id", TextUtils.isEmpty(msgId) ? "-1" : msgId);
        } catch (JSONException e) {
            // On failure the error is only printed. Content is still added, without message_id.
            e.printStackTrace();
        }
        data.mExtension = object;

        CES.addInFlowOnContent(flowHandle, data.toJsonString());
        return flowHandle;
    }

    /**
     * add PlayerFirstBufferSize statistics
     * @param flowHandle the statistics handle
     * @param size the player buffer size
     */
    public static void addPlayerFirstBufferSize(int flowHandle, long size) {
        JSONObject object = new JSONObject();
        try {
            object.put("event_value", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CES.addInFlowOnEventList(flowHandle, "player_first_buffer_size", object.toString());
    }

    /**
     * add player frame size statistics
     * @param flowHandle the statistics flow handle
     * @param size the frame size
     */
    public static void addPlayerFrameSize(int flowHandle, float size) {
        JSONObject object = new JSONObject();
        try {
            // The float is widened to double. NaN or infinity makes put throw, and then an empty
            // object is recorded.
            object.put("event_value", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CES.addInFlowOnEventList(flowHandle, "player_frame_size", object.toString());
    }

    /**
     * add player status statistics
     * @param flowHandle the statistics flow handle
     * @param status the player's status
     */
    public static void addPlayerStatus(int flowHandle, String status) {
        JSONObject object = new JSONObject();
        try {
            object.put("event_value", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CES.addInFlowOnEventList(flowHandle, "player_status", object.toString());
    }

    /**
     * add player total size statistics
     * @param flowHandle the statistics flow handle
     * @param size the total data size send to player
     */
    public static void addPlayerTotalSize(int flowHandle, long size) {
        JSONObject object = new JSONObject();
        try {
            object.put("event_value", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CES.addInFlowOnEventList(flowHandle, "player_total_size", object.toString());
    }

    /**
     * add player decode info statistics
     * @param flowHandle the statistics flow handle
     * @param decodeInfo the decode information
     */
    public static void addPlayerDecodeInfo(int flowHandle, String decodeInfo) {
        // decodeInfo is passed through as-is, without the event_value wrapper the other adders
        // use.
        CES.addInFlowOnEventList(flowHandle, "decode_info", decodeInfo);
    }

    /**
     * add normal player finish statistics
     * @param flowHandle the statistics flow handle
     */
    public static void addPlayerEndT(int flowHandle, long endT) {
        // Timestamp events carry a null description and the time as a separate value.
        CES.addInFlowOnEventList(flowHandle, "player_end_t", null, endT);
    }


    /**
     * add play begin statistics
     * @param flowHandle the statistics flow handle
     */
    public static void addPlayerbeginT(int flowHandle, long beginT) {
        CES.addInFlowOnEventList(flowHandle, "player_begin_t", null, beginT);
    }

    /**
     * delete play statistics
     * @param flowHandle the statistics flow handle
     */
    public static void deleteStatistics(int flowHandle) {
        CES.deleteFlow(flowHandle);
    }

    /**
     * end play statistics
     * @param flowHandle the statistics flow handle
     */
    public static void endStatistics(int flowHandle) {
        CES.endFlow(flowHandle);
    }
}
