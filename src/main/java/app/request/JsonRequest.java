package app.request;

import http.ApiRequest;
import http.ResponseCallback2;

/**
 * A request to the app's server: a path without a host goes to {@link NetworkConstants#BASE_URL},
 * and a body is sent as application/json unless a Content-Type header says otherwise.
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
        if (getBody() != null && !getHeaders().containsKey("Content-Type")) {
            addHeader("Content-Type", "application/json; charset=UTF-8");
        }
    }
}
