package app.repository;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

import app.request.JsonRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import network.Response;
import network.ResponseCallback;

/**
 * Deletes message-center messages on the app server. No caller shows the request's path or its body field ("msgIds"),
 * so both are assumed; an HTTP success whose JSON answer has no non-zero "status" counts as deleted.
 */
public final class MessageRepository {
    /** Guessed: the message center's delete request on the app server. */
    static final String DELETE_PATH = "/xiaoduapp/v1/message/delete";

    private MessageRepository() {
    }

    /** Deletes the messages of the given ids; the callback gets true once the server took the request. */
    public static void deleteMessages(Set<Long> ids, final ResponseCallback<Boolean> callback) {
        JsonRequest<String> request = new JsonRequest<>(String.class, DELETE_PATH, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                boolean deleted = response.isSuccessful() && statusOk(response.rawBody);
                callback.onSuccess(new Response<>(new Response2<>(response.code, response.url, response.rawBody,
                        deleted)));
            }

            @Override
            public void onFail(int code, Throwable e) {
                callback.onFail(code, e);
            }
        });
        JSONObject body = new JSONObject();
        try {
            body.put("msgIds", new JSONArray(ids));
        } catch (JSONException ignored) {
            // a JSONArray of longs always goes in
        }
        request.setPost(true);
        request.setJsonBody(body.toString());
        HttpClient.getInstance().enqueue(request);
    }

    static boolean statusOk(String body) {
        if (body == null || body.isEmpty()) {
            return true;
        }
        try {
            return new JSONObject(body).optInt("status", 0) == 0;
        } catch (JSONException e) {
            return true;
        }
    }
}
