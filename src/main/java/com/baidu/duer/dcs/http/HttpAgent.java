package com.baidu.duer.dcs.http;

import android.net.Uri;

import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.turbonet.net.TurbonetEngine;
import com.baidu.turbonet.net.UrlRequest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP requests (GET, POST, multipart event POST and any other method) on the network
 * engine that HttpManager sets up; results come through HttpManager's callback. Requests can be
 * cancelled by tag.
 */
public class HttpAgent {
    private static final HttpAgent INSTANCE = new HttpAgent();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpAgent getInstance() {
        return INSTANCE;
    }

    public void get(HttpRequestParams params, HttpCallback callback) {
        request("GET", params, null, null, callback, false);
    }

    public void post(HttpRequestParams params, HttpCallback callback) {
        request("POST", params, params.bodyByte, null, callback, false);
    }

    /** A multipart POST (an event with its parts). */
    public void postEvent(HttpRequestParams params, HttpCallback callback) {
        String boundary = UUID.randomUUID().toString();
        request("POST", params, multipart(params, boundary), "multipart/form-data; boundary=" + boundary, callback,
                false);
    }

    /** A request with any method; with isDlpPost, a response that is not 2xx still counts as a response. */
    public void simpleRequest(boolean isDlpPost, String method, HttpRequestParams params, HttpCallback callback) {
        request(method == null ? "GET" : method, params, params.bodyByte, null, callback, isDlpPost);
    }

    public void cancelRequest(Object tag) {
        HttpManager.getInstance().cancelByTag(tag);
    }

    private void request(String method, HttpRequestParams params, byte[] body, String contentType,
                         HttpCallback callback, boolean isDlpPost) {
        HttpManager manager = HttpManager.getInstance();
        if (!manager.isInited) {
            manager.init(CommonUtil.getDeviceUniqueID(), "", "", "");
        }
        TurbonetEngine engine = manager.getTurbonetEngine();
        UrlRequest.Builder builder = engine.newUrlRequestBuilder(url(params),
                manager.new Callback(callback, isDlpPost), executor)
                .setHttpMethod(method)
                .setTag(params.tag)
                .setTimeout(params.connectionTimeoutInMilliseconds, params.readBodyTimeoutInMilliseconds)
                .setPriority(params.requestPriority);
        if (params.headers != null) {
            for (Map.Entry<String, String> header : params.headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (contentType != null) {
            builder.addHeader("Content-Type", contentType);
        }
        if (body != null) {
            builder.setUploadData(body);
        }
        builder.build().start();
    }

    private static String url(HttpRequestParams params) {
        if (params.urlParams == null || params.urlParams.isEmpty()) {
            return params.url;
        }
        Uri.Builder builder = Uri.parse(params.url).buildUpon();
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static byte[] multipart(HttpRequestParams params, String boundary) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params.multiPartList != null) {
            for (MultipartItem item : params.multiPartList) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"")
                        .append(item.name == null ? "metadata" : item.name).append("\"\r\n");
                if (item.contentType != null) {
                    head.append("Content-Type: ").append(item.contentType).append("\r\n");
                }
                head.append("\r\n");
                byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
                out.write(headBytes, 0, headBytes.length);
                if (item.content != null) {
                    out.write(item.content, 0, item.content.length);
                }
                out.write('\r');
                out.write('\n');
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        out.write(end, 0, end.length);
        return out.toByteArray();
    }
}
