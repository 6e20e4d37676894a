/* Stand-in for the video-call SDK's HTTP library (android.http): a request's URI, method, headers, URL parameters and body. */
package android.http.request;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpRequest {

    private static final Map<String, String> COMMON_HEADERS = new LinkedHashMap<>();

    private URI uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;

    protected HttpRequest(URI uri) {
        this.uri = uri;
        synchronized (COMMON_HEADERS) {
            headers.putAll(COMMON_HEADERS);
        }
    }

    /** A header every request made from now on carries. */
    public static void setHeader(String name, String value) {
        synchronized (COMMON_HEADERS) {
            COMMON_HEADERS.put(name, value);
        }
    }

    /** The client's version code and revision, sent with every request made from now on. */
    public static void setVersionInfo(String versionCode, String revision) {
        setHeader("n-version-code", versionCode);
        setHeader("n-revision", revision);
    }

    public abstract String getMethod();

    public URI getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setData(String data) {
        this.body = data == null ? null : data.getBytes(StandardCharsets.UTF_8);
    }

    public void setData(byte[] data) {
        this.body = data;
    }

    /** The body as text (UTF-8), null when there is none. */
    public String getData() {
        return body == null ? null : new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }

    public byte[] getBody() {
        return body;
    }

    public void putUrlParams(String key, String value) {
        String param = URLEncoder.encode(key, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
        String s = uri.toString();
        uri = URI.create(s + (s.contains("?") ? "&" : "?") + param);
    }

    @Override
    public String toString() {
        return getMethod() + " " + uri;
    }
}
