/*
 * Opens a click flow of type 4002 rather than the voice flow of the parent class. It stores the
 * flow's handle in the inherited flowHandle, so the parent's timing setters, reportDCS and cancel
 * then act on this flow. The flow receives a request start time, a content record carrying the
 * message id, and a screen_click_t event with the clicked item's type and value.
 */
package com.baidu.duer.dcs.util.statistic.bean;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickStatisImpl extends SpeedStatisImpl{
    private static final String STATISTICS_TYPE_CLICK = "4002";

    public void addNewStatisticsClick(long requestStartT, String messageId, String
            eventFlag, String eventType, String eventValue) {
        // The inherited field is assigned before any event is added, so every later call targets
        // this flow.
        flowHandle = CES.beginFlow(STATISTICS_TYPE_CLICK);
        CES.addInFlowOnEventList(flowHandle,"request_start_t",null,requestStartT);


        ContentData data = new ContentData();
        data.mBusinessFrom = DcsGlobalConfig.sLinkType;
        // The event value is fixed at 2 here, whereas SpeedStatisImpl.addNewStatistics takes it
        // from the caller.
        data.mEventValue = "" + 2;
        data.mEventFlag = eventFlag;
        JSONObject object = new JSONObject();
        try {
            object.put("message_id", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.mExtension = object;
        CES.addInFlowOnContent(flowHandle, data.toJsonString());

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("event_value", eventValue);
            jsonObject.put("event_type", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //屏幕点击时间点，对应屏幕上的图标
        CES.addInFlowOnEventList(flowHandle, "screen_click_t",jsonObject.toString());
    }
}
