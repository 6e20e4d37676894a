package analytics;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import app.request.JsonRequest;
import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;

/**
 * Sends a page's data link (the live course list's link, with its page number) to the cloud through the app
 * server's link relay: the link as "url" and the query as "params", as the clock's status query sends them; the
 * relay's answer (payload, then its resources) reaches the callback.
 */
public final class RequestSender {

    private RequestSender() {
    }

    public static void request(String url, Map<String, Object> params, ResponseCallback2<String> callback) {
        ApiRequest<String> request = new JsonRequest<>(String.class, "/xiaoduapp/v1/http", callback);
        JSONObject body = new JSONObject();
        body.put("url", url);
        body.put("params", new JSONObject(params));
        request.setBody(body.toJSONString());
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        HttpClient.getInstance().enqueue(request);
    }
}
