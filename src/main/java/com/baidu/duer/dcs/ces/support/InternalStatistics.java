/*
 * Builds internal diagnostic records as ContentData and sends them as JSON under
 * CESConfig.EXCEPTION_ID. reportOversizeData and reportError pass the record to
 * CES.onEventOnContent. reportErrorForResult sends nothing and instead returns the serialized
 * result of CesManager.buildEventResult to its caller. Each method fills the same business source,
 * puts its text under a desc key and attaches an empty extension object.
 */
package com.baidu.duer.dcs.ces.support;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;
import com.baidu.duer.dcs.ces.config.CESConfig;
import com.baidu.duer.dcs.ces.manager.CesManager;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalStatistics {

    public static void reportOversizeData(long size, String eventType) {
        // SIZE_LIMITE is 122880 bytes, which is 120 * 1024, so a size of exactly 122880 already
        // triggers a report; smaller sizes return without doing anything.
        if (size >= CESConfig.SIZE_LIMITE) {
            LogUtil.ec("CESInternalStatistics", "size > 120k size:" + size);
            ContentData contentData = new ContentData();
            contentData.mBusinessFrom = "android_sdk_v3";
            // The caller's eventType is recorded here, so the report shows which kind of data was
            // too large.
            contentData.mEventType = eventType;
            contentData.mEventFlag = "";
            contentData.mEventPage = "";
            contentData.mEventValue = "";
            contentData.mErrorType = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("desc", "one uploadData size more than 120k");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contentData.mDescription = jsonObject;
            JSONObject emptyExtension = new JSONObject();
            contentData.mExtension = emptyExtension;
            String dataString = contentData.toJsonString();
            // The report itself is measured with the same limit, using the platform default
            // charset, and an oversized report is only logged, never sent.
            if (dataString.getBytes().length >= CESConfig.SIZE_LIMITE) {
                LogUtil.ec("CESInternalStatistics", "refactor size > 120k size:" + size);
                return;
            }
            CES.onEventOnContent(CESConfig.EXCEPTION_ID, dataString);
        }
    }

    /**
     * Unlike reportOversizeData, this method has no size check, so a desc of any length is passed
     * on.
     */
    public static void reportError(String desc, int errorType) {

        LogUtil.ec("CESInternalStatistics", desc);
        ContentData contentData = new ContentData();
        contentData.mBusinessFrom = "android_sdk_v3";
        contentData.mEventType = "";
        contentData.mEventFlag = "";
        contentData.mEventPage = "";
        contentData.mEventValue = "";
        // The int is stored as its decimal string; for example, an errorType of 1 becomes "1".
        contentData.mErrorType = errorType + "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentData.mDescription = jsonObject;
        JSONObject emptyExtension = new JSONObject();
        contentData.mExtension = emptyExtension;
        CES.onEventOnContent(CESConfig.EXCEPTION_ID, contentData.toJsonString());
    }

    public static String reportErrorForResult(String desc) {

        LogUtil.ec("CESInternalStatistics", desc);
        ContentData contentData = new ContentData();
        contentData.mBusinessFrom = "android_sdk_v3";
        contentData.mEventType = "";
        contentData.mEventFlag = "";
        contentData.mEventPage = "";
        contentData.mEventValue = "";
        contentData.mErrorType = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentData.mDescription = jsonObject;
        JSONObject emptyExtension = new JSONObject();
        contentData.mExtension = emptyExtension;
        // The record goes through buildEventResult and then fastjson, and the caller gets the JSON
        // string back instead of it being queued.
        return FastJsonTools.serialize(CesManager.getInstance().buildEventResult(CESConfig.EXCEPTION_ID, contentData
                .toJsonString()));
    }


}
