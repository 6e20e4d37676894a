/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): the library's entry. init/g set it up (the cookie store
 * its client keeps cookies in, the cache store, logging: setLogEnabled/k); e() and i() start a GET and a POST
 * request (z url, y tag, x request id, v parser, s with the library's common arguments, D query parameters of a
 * GET or the body text of a POST, I form parameters, u parameter type, q media type, n headers); a() builds it,
 * and the built request runs with a(callback) on OkHttp's threads (the callback on the main thread) or blocking
 * with b(); b(tag) cancels the requests of a tag. */
package n5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.duer.net.config.ParamType;
import com.baidu.duer.net.result.ErrorResult;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gy0.CallSessionHub;
import gy0.DbManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import u5.AudioRouter;
import u5.DebugHelper2;
import u5.ResponseParser;

public class AppEnvironment {
    private static final String TAG = "AppEnvironment";
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private Context context;
    private CallSessionHub cookieStore = new CallSessionHub();
    private DbManager dbManager;
    private boolean logEnabled;
    private OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public static AppEnvironment f() {
        return INSTANCE;
    }

    public static Builder e() {
        return new Builder(false);
    }

    public static Builder i() {
        return new Builder(true);
    }

    public synchronized void init(Context context, CallSessionHub cookieStore) {
        this.context = context != null ? context.getApplicationContext() : null;
        if (cookieStore != null) {
            this.cookieStore = cookieStore;
        }
        client = null;
    }

    public synchronized void g(Context context, DbManager dbManager) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.dbManager = dbManager;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void k(boolean enabled) {
        setLogEnabled(enabled);
    }

    /** Cancels the queued and running requests of the tag. */
    public void b(String tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient c = client();
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            final CallSessionHub store = cookieStore;
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            store.save(url, cookies);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = store.get(url);
                            return cookies != null ? cookies : new ArrayList<Cookie>();
                        }
                    })
                    .build();
        }
        return client;
    }

    void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static class Builder {
        final boolean post;
        String url;
        String tag;
        int requestId;
        ResponseParser parser;
        boolean staticArgs;
        Map<String, String> params;
        String postContent;
        ParamType paramType = ParamType.form;
        MediaType mediaType;
        Map<String, String> headers;

        Builder(boolean post) {
            this.post = post;
        }

        public Builder z(String url) {
            this.url = url;
            return this;
        }

        public Builder y(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder x(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder v(ResponseParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder s(boolean staticArgs) {
            this.staticArgs = staticArgs;
            return this;
        }

        /** GET: the query parameters. */
        public Builder D(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** POST: the body text. */
        public Builder D(String postContent) {
            this.postContent = postContent;
            return this;
        }

        /** POST: the parameters. */
        public Builder I(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder u(ParamType paramType) {
            if (paramType != null) {
                this.paramType = paramType;
            }
            return this;
        }

        public Builder q(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder n(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Task a() {
            return new Task(this);
        }
    }

    public static class Task {
        final Builder b;

        Task(Builder builder) {
            this.b = builder;
        }

        static String encode(String s) {
            try {
                return URLEncoder.encode(s == null ? "" : s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                return s;
            }
        }

        Request request() {
            HttpUrl parsed = b.url != null ? HttpUrl.parse(b.url) : null;
            if (parsed == null) {
                throw new IllegalArgumentException("url: " + b.url);
            }
            Request.Builder rb = new Request.Builder().tag(b.tag);
            if (b.headers != null) {
                for (Map.Entry<String, String> h : b.headers.entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) {
                        rb.header(h.getKey(), h.getValue());
                    }
                }
            }
            if (!b.post) {
                HttpUrl.Builder ub = parsed.newBuilder();
                if (b.params != null) {
                    for (Map.Entry<String, String> p : b.params.entrySet()) {
                        ub.addQueryParameter(p.getKey(), p.getValue());
                    }
                }
                return rb.url(ub.build()).get().build();
            }
            RequestBody body;
            if (b.paramType == ParamType.string) {
                String text = b.postContent;
                if (text == null) {
                    StringBuilder sb = new StringBuilder();
                    if (b.params != null) {
                        for (Map.Entry<String, String> p : b.params.entrySet()) {
                            if (sb.length() > 0) {
                                sb.append('&');
                            }
                            sb.append(encode(p.getKey())).append('=').append(encode(p.getValue()));
                        }
                    }
                    text = sb.toString();
                }
                MediaType type = b.mediaType != null ? b.mediaType
                        : MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
                body = RequestBody.create(type, text);
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                if (b.params != null) {
                    for (Map.Entry<String, String> p : b.params.entrySet()) {
                        if (p.getKey() != null && p.getValue() != null) {
                            fb.add(p.getKey(), p.getValue());
                        }
                    }
                }
                body = fb.build();
            }
            return rb.url(parsed).post(body).build();
        }

        static ErrorResult errorOf(IOException e) {
            return e instanceof SocketTimeoutException ? ErrorResult.TYPE_OUTOFTIME : ErrorResult.TYPE_HTTP_ERROR;
        }

        Object parse(String text) {
            return b.parser != null ? b.parser.parse(text) : text;
        }

        /** Runs the request on OkHttp's threads; the callback hears of it on the main thread. */
        public void a(final DebugHelper2 callback) {
            final AppEnvironment env = AppEnvironment.INSTANCE;
            final int id = b.requestId;
            final Request request;
            try {
                request = request();
            } catch (IllegalArgumentException e) {
                env.mainHandler.post(() -> {
                    if (callback != null) {
                        callback.doError(id, ErrorResult.TYPE_URL_INVALID.getCode(), ErrorResult.TYPE_URL_INVALID.getMsg());
                        callback.doAfter(id);
                    }
                });
                return;
            }
            if (callback != null) {
                env.mainHandler.post(() -> callback.doBefore(id));
            }
            env.log(request.method() + " " + request.url());
            env.client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final ErrorResult error = errorOf(e);
                    env.log("failed " + request.url() + ": " + e);
                    env.mainHandler.post(() -> {
                        if (callback != null) {
                            callback.doError(id, error.getCode(), error.getMsg());
                            callback.doAfter(id);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int httpCode = response.code();
                    final String text = response.body() != null ? response.body().string() : "";
                    response.close();
                    Object result = null;
                    ErrorResult error = null;
                    if (httpCode < 200 || httpCode >= 300) {
                        error = ErrorResult.TYPE_HTTP_CODE;
                    } else {
                        try {
                            result = parse(text);
                            if (result == null) {
                                error = ErrorResult.TYPE_PASE_ERROR;
                            }
                        } catch (RuntimeException e) {
                            error = ErrorResult.TYPE_PASE_ERROR;
                        }
                    }
                    final Object parsed = result;
                    final ErrorResult failed = error;
                    env.mainHandler.post(() -> {
                        if (callback == null) {
                            return;
                        }
                        if (failed != null) {
                            callback.doError(id, failed.getCode(), failed.getMsg());
                        } else {
                            callback.doSuccess(id, false, parsed);
                        }
                        callback.doAfter(id);
                    });
                }
            });
        }

        /** Runs the request on the calling thread. */
        public AudioRouter b() {
            AudioRouter answer = new AudioRouter();
            ErrorResult error = null;
            try {
                Response response = AppEnvironment.INSTANCE.client().newCall(request()).execute();
                String text = response.body() != null ? response.body().string() : "";
                int httpCode = response.code();
                response.close();
                if (httpCode < 200 || httpCode >= 300) {
                    error = ErrorResult.TYPE_HTTP_CODE;
                } else {
                    answer.result = parse(text);
                    if (answer.result == null) {
                        error = ErrorResult.TYPE_PASE_ERROR;
                    }
                }
            } catch (IllegalArgumentException e) {
                error = ErrorResult.TYPE_URL_INVALID;
            } catch (IOException e) {
                error = errorOf(e);
            } catch (RuntimeException e) {
                error = ErrorResult.TYPE_PASE_ERROR;
            }
            if (error != null) {
                answer.errorCode = error.getCode();
                answer.errorMsg = error.getMsg();
            }
            return answer;
        }
    }
}
