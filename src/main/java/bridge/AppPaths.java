package bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message between the app and the page's bridge script, as JSON with the keys handlerName, data, callbackId,
 * responseId and responseData: a call, or the answer to an earlier call.
 */
public class AppPaths {
    private String handlerName;
    private Object data;
    private String callbackId;
    private String responseId;
    private Object responseData;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("handlerName", handlerName);
            json.putOpt("data", data);
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
        } catch (JSONException ignored) {
            // putOpt only throws for a non-finite number; that field is left out.
        }
        return json.toString();
    }

    /** The queue the page hands over: a JSON array (or its text) of messages; anything else gives an empty list. */
    public static List<AppPaths> parseList(Object queue) throws JSONException {
        List<AppPaths> list = new ArrayList<>();
        JSONArray array;
        if (queue instanceof JSONArray) {
            array = (JSONArray) queue;
        } else if (queue instanceof String && !((String) queue).isEmpty()) {
            array = new JSONArray((String) queue);
        } else {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            AppPaths message = new AppPaths();
            message.handlerName = item.has("handlerName") ? item.optString("handlerName") : null;
            message.data = item.opt("data");
            message.callbackId = item.has("callbackId") ? item.optString("callbackId") : null;
            message.responseId = item.has("responseId") ? item.optString("responseId") : null;
            message.responseData = item.opt("responseData");
            list.add(message);
        }
        return list;
    }
}
