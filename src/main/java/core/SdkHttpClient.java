package core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import network.ApiClient;

/**
 * The IoT SDK's HTTP poster: posts a body with the given headers and returns the answer's text, or null on any
 * transport error. An instance is a cloud client on a base URL that sends the signed-in session with each call.
 */
public class SdkHttpClient extends ApiClient {
    public String baseUrl;

    public String post(String path, Map<String, String> headers, String body) {
        String url = path.startsWith("http://") || path.startsWith("https://") || baseUrl == null ? path : baseUrl + path;
        Map<String, String> all = new HashMap<>();
        all.put("userid", userId);
        all.put("loginsession", loginSession);
        all.put("lid", ApiConfig.lid);
        if (headers != null) all.putAll(headers);
        return post(url, all, body.getBytes(), 30000, new DefaultRequestConfig());
    }

    public static String post(String url, Map<String, String> headers, byte[] body, int timeout, DefaultRequestConfig config) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", config != null ? config.contentType : "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getValue() != null) conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) return null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
