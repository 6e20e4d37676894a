package http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One blocking HTTP exchange of the OTA plug-in (its reports, update checks and file size queries), on
 * HttpURLConnection. Set the headers, timeouts (ms) and body, then execute(mode, method): mode 0 reads no body,
 * 1 reads it as UTF-8 text (response.content), 2 as bytes (response.data). The status code is returned and kept in
 * response. disconnect() closes the connection.
 */
public class HttpRequest {
    public final String url;
    /** The caller's label for this request (the package version of a download), logged with it. */
    public final String tag;
    public final Map<String, String> headers = new HashMap<>();
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public String body;
    public HttpResponse2 response = new HttpResponse2();
    private HttpURLConnection connection;

    private HttpRequest(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    public static HttpRequest create(String url, String tag) {
        return new HttpRequest(url, tag);
    }

    public int execute(int mode, String method) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!TextUtils.isEmpty(body)) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        HttpResponse2 answer = new HttpResponse2();
        answer.code = connection.getResponseCode();
        answer.contentLength = connection.getContentLengthLong();
        if (mode != 0 && !"HEAD".equals(method)) {
            InputStream in = answer.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                try {
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                if (mode == 1) {
                    answer.content = bytes.toString("UTF-8");
                } else {
                    answer.data = bytes.toByteArray();
                }
            }
        }
        response = answer;
        return answer.code;
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
