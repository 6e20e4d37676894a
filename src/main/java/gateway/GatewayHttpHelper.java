package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import androidx.annotation.NonNull;
import app.request.JsonRequest;
import app.request.NetworkConstants;
import http.HttpCallback2;
import http.Response2;
import http.ResponseCallback2;

/**
 * Gateway request helper: a GateWayParam JSON body POSTed to the gateway address; a JSON answer with a non-zero
 * "status" is a failure, else its "data" (or the whole answer) is read as the given type and handed to the
 * HttpCallback2.
 */
public class GatewayHttpHelper {

    public <T> JsonRequest<String> buildRequest(String jsonParam, final Type type, final HttpCallback2<T> callback) {
        JsonRequest<String> request = new JsonRequest<>(String.class, NetworkConstants.gateway,
                new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> response) {
                        if (callback == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            callback.onFail(response.getCode(), response.getMessage());
                            return;
                        }
                        deliver(response.getRawBody(), type, callback);
                    }

                    @Override
                    public void onFail(int code, Throwable e) {
                        if (callback != null) {
                            callback.onFail(code, e == null ? null : e.getMessage());
                        }
                    }
                });
        request.setPost(true);
        request.setBody(jsonParam);
        return request;
    }

    @SuppressWarnings("unchecked")
    static <T> void deliver(String body, Type type, HttpCallback2<T> callback) {
        JsonElement data = null;
        try {
            JsonElement root = body == null ? null : JsonParser.parseString(body);
            if (root != null && root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                if (object.has("status") && object.get("status").isJsonPrimitive()
                        && statusCode(object.get("status")) != 0) {
                    JsonElement msg = object.get("msg");
                    callback.onFail(statusCode(object.get("status")),
                            msg != null && msg.isJsonPrimitive() ? msg.getAsString() : null);
                    return;
                }
                data = object.has("data") ? object.get("data") : object;
            } else {
                data = root;
            }
        } catch (RuntimeException e) {
            if (type != String.class) {
                callback.onFail(-1, e.getMessage());
                return;
            }
            data = null;
        }
        if (type == String.class) {
            String text = data == null ? body : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            callback.onSuccess((T) text);
            return;
        }
        try {
            callback.onSuccess(data == null ? null : (T) new Gson().fromJson(data, type));
        } catch (RuntimeException e) {
            callback.onFail(-1, e.getMessage());
        }
    }

    private static int statusCode(JsonElement status) {
        try {
            return status.getAsInt();
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
