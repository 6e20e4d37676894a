package app.request;

import android.text.TextUtils;

import http.ApiRequest;
import http.ResponseCallback2;

/**
 * A request to the app's server: a path without a host goes to {@link NetworkConstants#BASE_URL};
 * the app's User-Agent goes with it, and a JSON body is sent as application/json.
 */
public class JsonRequest<T> extends ApiRequest<T> {

    public JsonRequest(Class<T> responseType, String path, ResponseCallback2<T> callback) {
        super(responseType, resolve(path), callback);
    }

    private static String resolve(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return NetworkConstants.BASE_URL + path;
    }

    @Override
    public void prepare() {
        if (!getHeaders().containsKey("User-Agent")) {
            String userAgent = UserAgentBuilder.buildUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                addHeader("User-Agent", userAgent.trim());
            }
        }
        if (getBody() != null && !getHeaders().containsKey("Content-Type")) {
            addHeader("Content-Type", "application/json; charset=UTF-8");
        }
    }
}
