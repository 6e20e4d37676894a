/* Stand-in for the video-call SDK's HTTP library (android.http): requests run one at a time on a background thread over HttpURLConnection, and the callback gets the answer there. */
package android.http;

import android.http.request.HttpRequest;
import android.http.response.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpConnector {

    public interface Callback {
        void onDone(HttpResponse response);

        default void onException(Exception e) {
        }
    }

    public interface OnStat {
        void postStateEvent(String key, String param);
    }

    public static OnStat onStat;

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private HttpConnector() {
    }

    /** The library signs URIs with the session's key; the stand-in passes them through. */
    public static URI signUri(URI uri, String securityKey) {
        return uri;
    }

    /** The same for an address given as text. */
    public static String signUri(String uri, String securityKey) {
        return uri;
    }

    public static void postExecute(HttpRequest request, Callback callback) {
        EXECUTOR.execute(() -> {
            try {
                HttpResponse response = execute(request);
                if (callback != null) {
                    callback.onDone(response);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onException(e);
                }
            }
        });
    }

    static HttpResponse execute(HttpRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) request.getUri().toURL().openConnection();
        conn.setRequestMethod(request.getMethod());
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        byte[] body = request.getBody();
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
        }
        conn.disconnect();
        return new HttpResponse(code, ByteBuffer.wrap(bytes.toByteArray()));
    }
}
