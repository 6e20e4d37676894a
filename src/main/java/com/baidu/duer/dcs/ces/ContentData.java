package com.baidu.duer.dcs.ces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a statistics event: where it comes from, its type, flag, page and value, the
 * error type, and a description and extension object.
 */
public class ContentData {
    public String mBusinessFrom;
    public String mEventType;
    public String mEventFlag;
    public String mEventPage;
    public String mEventValue;
    public String mErrorType;
    public JSONObject mDescription;
    public JSONObject mExtension;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", mBusinessFrom == null ? "" : mBusinessFrom);
            json.put("type", mEventType == null ? "" : mEventType);
            json.put("flag", mEventFlag == null ? "" : mEventFlag);
            json.put("page", mEventPage == null ? "" : mEventPage);
            json.put("value", mEventValue == null ? "" : mEventValue);
            json.put("error_type", mErrorType == null ? "" : mErrorType);
            json.put("desc", mDescription == null ? new JSONObject() : mDescription);
            json.put("ext", mExtension == null ? new JSONObject() : mExtension);
        } catch (JSONException e) {
            // put with a non-null key never fails for these values
        }
        return json;
    }

    public String toJsonString() {
        return toJson().toString();
    }
}
