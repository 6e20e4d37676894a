package analytics;

import app.request.JsonRequest;
import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a card's action link (a course's favourite or booking link) to the cloud through the app server's link
 * relay, as the home cards' buttons do; the relay's answer reaches the callback.
 */
public final class DebugHelper2 {

    private DebugHelper2() {
    }

    public static void request(String url, ResponseCallback2<String> callback) {
        ApiRequest request = new JsonRequest<>(String.class, "/xiaoduapp/v1/http", callback);
        try {
            JSONObject body = new JSONObject();
            body.put("url", url);
            request.setBody(body.toString());
        } catch (JSONException e) {
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        HttpClient.getInstance().enqueue(request);
    }
}
