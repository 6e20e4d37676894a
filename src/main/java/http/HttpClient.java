package http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import request.RequestConfig;

/**
 * Sends {@link ApiRequest}s with OkHttp. enqueue/send/get/post answer the request's callback on the
 * main thread; execute answers in the calling thread and returns the response (null on a transport
 * error). Requests can be cancelled by tag or request id.
 */
public class HttpClient {
    public static final long DEFAULT_TIMEOUT = 10 * 1000;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final HttpClient instance = new HttpClient();

    private OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getHandler() {
        return handler;
    }

    public RequestConfig getConfig() {
        return config;
    }

    private RequestConfig config;

    /** Sets up the shared client once at start: common request settings and the interceptors. */
    public Builder newBuilder() {
        return new Builder();
    }

    public class Builder {
        private final OkHttpClient.Builder okBuilder = client.newBuilder();
        private RequestConfig requestConfig;
        private Interceptor logInterceptor;
        private Interceptor requestInterceptor;

        public Builder setConfig(RequestConfig requestConfig) {
            this.requestConfig = requestConfig;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            okBuilder.addInterceptor(interceptor);
            return this;
        }

        public Builder addLogInterceptor(Interceptor interceptor) {
            logInterceptor = interceptor;
            return this;
        }

        public Builder setRequestInterceptor(Interceptor interceptor) {
            requestInterceptor = interceptor;
            return this;
        }

        /** The request interceptor runs first, the logger last (it sees what goes on the wire). */
        public HttpClient build() {
            if (requestInterceptor != null) {
                okBuilder.interceptors().add(0, requestInterceptor);
            }
            if (logInterceptor != null) {
                okBuilder.addNetworkInterceptor(logInterceptor);
            }
            config = requestConfig;
            client = okBuilder.build();
            return HttpClient.this;
        }
    }

    public void setWriteTimeout(int writeTimeout, TimeUnit unit) {
        client = client.newBuilder().writeTimeout(writeTimeout, unit).build();
    }

    public <T> void enqueue(final ApiRequest<T> request) {
        final Call call;
        try {
            call = newCall(request);
        } catch (RuntimeException e) {
            deliverFailure(request, -1, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverFailure(request, -1, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                final Response2<T> result;
                try {
                    result = read(request, response);
                } catch (Exception e) {
                    deliverFailure(request, response.code(), e);
                    return;
                }
                final ResponseCallback2<T> callback = request.getCallback();
                if (callback != null) {
                    handler.post(() -> callback.onSuccess(result));
                }
            }
        });
    }

    public <T> void send(ApiRequest<T> request) {
        enqueue(request);
    }

    public <T> void sendRequest(ApiRequest<T> request) {
        enqueue(request);
    }

    public <T> void add(ApiRequest<T> request) {
        enqueue(request);
    }

    public <T> void get(ApiRequest<T> request) {
        request.setPost(false);
        enqueue(request);
    }

    public <T> void sendGet(ApiRequest<T> request) {
        get(request);
    }

    public <T> void post(ApiRequest<T> request) {
        request.setPost(true);
        enqueue(request);
    }

    public <T> void sendPost(ApiRequest<T> request) {
        post(request);
    }

    /**
     * Runs the request in this thread and returns its response, also handed to the callback. On the
     * main thread (where Android refuses network calls) the request is queued instead, and null comes back.
     */
    public <T> Response2<T> execute(ApiRequest<T> request) {
        ResponseCallback2<T> callback = request.getCallback();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enqueue(request);
            return null;
        }
        int code = -1;
        try (Response response = newCall(request).execute()) {
            code = response.code();
            Response2<T> result = read(request, response);
            if (callback != null) {
                callback.onSuccess(result);
            }
            return result;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(code, e);
            }
            return null;
        }
    }

    /** Cancels the queued and running requests whose tag or request id equals the given one. */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (matches(call, tag)) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (matches(call, tag)) {
                call.cancel();
            }
        }
    }

    private static boolean matches(Call call, Object tag) {
        Object t = call.request().tag();
        if (t instanceof ApiRequest) {
            ApiRequest<?> r = (ApiRequest<?>) t;
            return tag.equals(r.getTag()) || tag.equals(r.getRequestId());
        }
        return tag.equals(t);
    }

    private <T> Call newCall(ApiRequest<T> request) {
        request.prepare();
        HttpUrl base = HttpUrl.parse(request.getUrl());
        if (base == null) {
            throw new IllegalArgumentException("bad url: " + request.getUrl());
        }
        HttpUrl.Builder url = base.newBuilder();
        for (Map.Entry<String, String> e : request.getUrlParams().entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url.build()).tag(request);
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (request.isPost()) {
            builder.post(buildBody(request));
        } else {
            builder.get();
        }
        Call call = client.newCall(builder.build());
        request.setCall(call);
        return call;
    }

    private static RequestBody buildBody(ApiRequest<?> request) {
        if (request.getRequestBody() != null) {
            return request.getRequestBody();
        }
        if (request.getMultipartBody() != null) {
            return request.getMultipartBody();
        }
        if (request.getBody() != null) {
            String type = request.getHeaders().get("Content-Type");
            MediaType mediaType = type == null ? JSON_TYPE : MediaType.parse(type);
            return RequestBody.create(mediaType, request.getBody());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.getPostParams().entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return form.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> Response2<T> read(ApiRequest<T> request, Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? null : body.string();
        T entity = null;
        Class<T> type = request.getResponseType();
        if (text != null && !text.isEmpty()) {
            if (type == null || type == String.class || type == Object.class) {
                entity = (T) text;
            } else {
                try {
                    entity = JSON.parseObject(text, type);
                } catch (RuntimeException e) {
                    if (response.isSuccessful()) {
                        throw e;
                    }
                }
            }
        }
        Response2<T> result = new Response2<>(response.code(), request.getUrl(), text, entity);
        result.message = response.message();
        Map<String, String> headers = new java.util.LinkedHashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        result.headers = headers;
        return result;
    }

    private <T> void deliverFailure(ApiRequest<T> request, final int code, final Throwable e) {
        final ResponseCallback2<T> callback = request.getCallback();
        if (callback != null) {
            handler.post(() -> callback.onFail(code, e));
        }
    }
}
