/*
 * Reports a missed call to the gateway. The call details go into a map, and the map and a fixed
 * directive name are wrapped in a GateWayParam and serialized to JSON. GatewayHttpHelper turns
 * that JSON into a request, which the shared HttpClient runs. The outcome reaches the caller's
 * HttpCallback2, and the method returns nothing.
 */
package rtc;

import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload;
import com.baidu.duer.superapp.core.network.gateway.GateWayParam;
import com.google.gson.reflect.TypeToken;

import app.call2.JsonUtils;

import app.request.JsonRequest;

import http.HttpCallback2;
import gateway.GatewayHttpHelper;

import http.HttpClient;

import logging.Logger2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RtcMissedCallNotifier {
    public static final String TAG = "RtcNetworkHelper";

    public void notifyMissedCall(String callType,
                                 String callerUri,
                                 String calleeUri,
                                 int reason,
                                 long missTime,
                                 HttpCallback2 httpCallback) {
        Logger2.tag(TAG).d("notifyMissedCall");
        Map<String, Object> payload = new HashMap<>();
        payload.put("callType", callType);
        payload.put("callerUri", callerUri);  // 发起方是一个uri
        payload.put("calleeUri", calleeUri);
        payload.put("reason", reason);
        payload.put("missTime", missTime);

        String directiveName = "evnonex://cdrnotifier/NotifyMissedCall";
        String gsonStr = JsonUtils.toJson(new GateWayParam(directiveName, payload));

        // An anonymous TypeToken subclass keeps the generic type at runtime; it is passed to
        // buildRequest to name RenderStatusPayload as the response type.
        Type type = new TypeToken<RenderStatusPayload>() {
        }.getType();
        GatewayHttpHelper builder = new GatewayHttpHelper();
        JsonRequest<String> jsonRequest = builder.buildRequest(gsonStr, type, httpCallback);
        HttpClient.getInstance().execute(jsonRequest);
    }
}
