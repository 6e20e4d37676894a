/* Stand-in for the TurboNet network SDK's request (com.baidu.turbonet.net, not served): one HTTP request run on
 * HttpURLConnection on the given executor; the callback gets the response stream, the failure or the cancel. */
package com.baidu.turbonet.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class UrlRequest {
    private final TurbonetEngine engine;
    private final String url;
    private final ResponseStreamCallbackForUrlRequest callback;
    private final Executor executor;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] uploadData;
    private final Object tag;
    private final int connectTimeout;
    private final int readTimeout;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    private UrlRequest(Builder builder) {
        engine = builder.engine;
        url = builder.url;
        callback = builder.callback;
        executor = builder.executor;
        method = builder.method;
        headers = builder.headers;
        uploadData = builder.uploadData;
        tag = builder.tag;
        connectTimeout = (int) Math.min(Integer.MAX_VALUE, builder.connectTimeout);
        readTimeout = (int) Math.min(Integer.MAX_VALUE, builder.readTimeout);
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public void start() {
        engine.started(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /** Redirects are followed by the connection itself. */
    public void followRedirect() {
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void execute() {
        UrlResponseInfo info = new UrlResponseInfo(url, 0, new LinkedHashMap<>());
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(
                    engine.proxy == null ? java.net.Proxy.NO_PROXY : engine.proxy);
            connection = c;
            c.setRequestMethod(method);
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            c.setInstanceFollowRedirects(true);
            if (engine.userAgent != null) {
                c.setRequestProperty("User-Agent", engine.userAgent);
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                c.setRequestProperty(header.getKey(), header.getValue());
            }
            if (uploadData != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(uploadData);
                }
            }
            int code = c.getResponseCode();
            info = new UrlResponseInfo(url, code, c.getHeaderFields());
            InputStream stream = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (cancelled) {
                callback.onCancel(this, info);
            } else {
                callback.onResponse(this, info, stream);
            }
        } catch (IOException | RuntimeException e) {
            if (cancelled) {
                callback.onCancel(this, info);
            } else {
                callback.onFail(this, info, new UrlRequestException(String.valueOf(e.getMessage()), e, -1));
            }
        } finally {
            engine.finished(this);
        }
    }

    public static class Builder {
        private final TurbonetEngine engine;
        private final String url;
        private final ResponseStreamCallbackForUrlRequest callback;
        private final Executor executor;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] uploadData;
        private Object tag;
        private long connectTimeout = 10_000;
        private long readTimeout = 30_000;

        Builder(TurbonetEngine engine, String url, ResponseStreamCallbackForUrlRequest callback, Executor executor) {
            this.engine = engine;
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder setUploadData(byte[] data) {
            this.uploadData = data;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimeout(long connectTimeoutMs, long readTimeoutMs) {
            if (connectTimeoutMs > 0) {
                this.connectTimeout = connectTimeoutMs;
            }
            if (readTimeoutMs > 0) {
                this.readTimeout = readTimeoutMs;
            }
            return this;
        }

        public Builder setPriority(int priority) {
            return this;
        }

        public UrlRequest build() {
            return new UrlRequest(this);
        }
    }
}
