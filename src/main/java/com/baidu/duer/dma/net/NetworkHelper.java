/*
 * Singleton that turns BaseRequest objects into OkHttp calls. buildRequest assembles the URL, the
 * headers and a GET or POST body. execute then enqueues the call and hands either a
 * fastjson-parsed result or a failure to the request's callback. syncExecute instead blocks and
 * returns the raw Response. clientFor picks one of two clients that share a dispatcher. The
 * cookie-enabled client builds its cookies from mBduss and mEnableAppidCookie on every request, so
 * setBduss affects only later requests. init must receive a non-null Context before the "_sys"
 * query parameter is added.
 */
package com.baidu.duer.dma.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkHelper {

    public static final String TAG = "NetworkHelper";
    /**
     * Thirty seconds expressed in milliseconds, used for the connect, read and write timeouts
     * alike.
     */
    private static final long TIME_OUT = 30 * 1000;

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile NetworkHelper mNetHelper;
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mNoCookieClient;

    private String mBduss;
    /**
     * When true, getCookies adds an APPID cookie to every cookie-enabled request.
     */
    private boolean mEnableAppidCookie;
    /**
     * Only checked for null in addCommonParams; nothing else reads it.
     */
    private Context mContext;

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private NetworkHelper() {
        // Logs at BODY level as a network interceptor, but HttpLogger drops every line it
        // receives.
        HttpLoggingInterceptor mHttpInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        mHttpInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(mHttpInterceptor)
                .cookieJar(getDefaultCookieJar());
        mOkHttpClient = builder.build();
        // Shares the dispatcher and pool, so cancel and cancelAll also reach its calls.
        mNoCookieClient = mOkHttpClient.newBuilder().cookieJar(CookieJar.NO_COOKIES).build();
    }

    /**
     * Returns a jar that ignores incoming cookies and builds the outgoing list fresh from the
     * current fields on each request.
     */
    private CookieJar getDefaultCookieJar() {
        return new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Requests without cookies go through mNoCookieClient and never reach this jar.
                // saveFromResponse keeps nothing, so cookies from the server are never resent.
                return getCookies();
            }
        };
    }

    /**
     * Both cookies are scoped to baidu.com with path "/", so OkHttp attaches them only to matching
     * hosts. If mBduss is null and the APPID flag is off, the list is empty.
     */
    private List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        if (mBduss != null) {
            Cookie bduss = new Cookie.Builder().domain("baidu.com").httpOnly()
                    .path("/").name("BDUSS").value(mBduss).build();
            cookies.add(bduss);
        }
        if (mEnableAppidCookie) {
            Cookie appid = new Cookie.Builder().domain("baidu.com").httpOnly()
                    .path("/").name("APPID").value("YOUR_APP_ID").build();
            cookies.add(appid);
        }
        return cookies;
    }

    /**
     * The first check skips locking once the instance exists, and the second check stops two
     * racing threads from both constructing one.
     */
    public static NetworkHelper getInstance() {
        if (mNetHelper == null) {
            synchronized (NetworkHelper.class) {
                if (mNetHelper == null) {
                    mNetHelper = new NetworkHelper();
                }
            }
        }
        return mNetHelper;
    }

    /**
     * Writes "_sys" with the device SDK level straight into the caller's URL-parameter map,
     * replacing any earlier value under that key.
     */
    private void addCommonParams(Map<String, String> paramsMap) {
        if (paramsMap != null && mContext != null) {
            paramsMap.put("_sys", String.valueOf(Build.VERSION.SDK_INT));
        }
    }

    /**
     * Builds the OkHttp request, tagging it with request.mTag so that cancel can find it later by
     * equals.
     */
    private Request buildRequest(int method, BaseRequest request) {
        Request.Builder builder = new Request.Builder();
        builder.tag(request.mTag);

        Map<String, String> urlParams = request.getUrlParams();
        addCommonParams(urlParams);

        StringBuilder url = new StringBuilder();
        url.append(request.getUrl());
        if (urlParams != null && urlParams.size() > 0) {
            if (!request.getUrl().contains("?")) {
                url.append("?");
            } else {
                url.append("&");
            }
            for (String key : urlParams.keySet()) {
                url.append(key);
                url.append("=");
                url.append(urlParams.get(key));
                url.append("&");
            }
            // Each pair ends with "&", so removing the last one drops only the trailing separator.
            url.deleteCharAt(url.lastIndexOf("&"));
        }
        builder.url(url.toString());

        // getHeaders must not return null, because its result is iterated without a check.
        Map<String, String> headers = request.getHeaders();
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }

        // POST bodies are chosen in this order: a non-empty JSON string, then a multipart body,
        // then a form built from the post params. The form may be empty. Any other method value
        // leaves OkHttp's default GET.
        switch (method) {
            case Method.GET:
                builder.get();
                break;
            case Method.POST:
                if (!TextUtils.isEmpty(request.getBodyJson())) {
                    builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getBodyJson()));
                } else if (request instanceof MultipartRequest) {
                    MultipartRequest mr = (MultipartRequest) request;
                    builder.post(mr.getMultipartBody());
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Map<String, String> postParams = request.getPostParams();
                    if (postParams != null && postParams.size() > 0) {
                        for (String key : postParams.keySet()) {
                            formBuilder.add(key, postParams.get(key));
                        }
                    }
                    builder.post(formBuilder.build());
                }

                break;
            default:
                break;
        }
        return builder.build();
    }

    /**
     * Callbacks run on OkHttp's dispatcher thread, not the caller's thread.
     */
    private <T> void execute(int method, final BaseRequest<T> request) {
        clientFor(request).newCall(buildRequest(method, request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (request.mCallback == null) {
                    return;
                }
                // -1000 marks a transport failure (timeout, connection error or cancel), where no
                // HTTP status exists.
                request.mCallback.onFail(-1000, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a callback or a target class there is nothing to deliver to, so the
                // response is closed to release the connection.
                if (request.mCallback == null || request.mClass == null) {
                    response.close();
                    return;
                }
                if (response.isSuccessful()) {//判断http的状态码是否在200-299之间
                    try {
                        // string() reads the whole body and closes it. A failure in reading or
                        // JSON parsing is reported through onFail with the HTTP status.
                        String respStr = response.body().string();
                        Logger.d(TAG, "response =" + respStr);
                        T object = JSON.parseObject(respStr, request.mClass);
                        request.mCallback.onSuccess(response.code(), object);
                    } catch (Exception e) {
                        request.mCallback.onFail(response.code(), e);
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                    // Non-2xx statuses reach onFail with the real status code. The body is closed
                    // unread.
                    request.mCallback.onFail(response.code(), new Exception("Response ok, but not successful!"));
                }
            }
        });
    }

    /**
     * Blocks the calling thread, so it must not run on the main thread. It returns null on an
     * IOException, and otherwise the caller must close the returned Response. Unlike get and post,
     * it does not check the URL.
     */
    private Response syncExecute(int method, BaseRequest request) {
        Call call = clientFor(request).newCall(buildRequest(method, request));
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * tag must be non-null, since equals is called on it. Both queued and running calls are
     * scanned, and calls already finished are unaffected.
     */
    public void cancel(Object tag) {
        if (mOkHttpClient == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Requests with cookies disabled bypass the custom jar entirely.
     */
    private OkHttpClient clientFor(BaseRequest request) {
        return request.isEnableCookies() ? mOkHttpClient : mNoCookieClient;
    }

    /**
     * Cancels every queued and running call; each enqueued one then reports through onFailure with
     * -1000.
     */
    public void cancelAll() {
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Takes effect on the next request. null removes the BDUSS cookie.
     */
    public void setBduss(String bduss) {
        mBduss = bduss;
    }


    /**
     * A null request or an empty URL is dropped silently, and no callback fires.
     */
    public void get(BaseRequest request) {
        if (mOkHttpClient == null || request == null || TextUtils.isEmpty(request.getUrl())) {
            return;
        }
        execute(Method.GET, request);
    }

    public void post(BaseRequest request) {
        if (mOkHttpClient == null || request == null || TextUtils.isEmpty(request.getUrl())) {
            return;
        }
        execute(Method.POST, request);
    }

    public Response syncGet(BaseRequest request) {
        return syncExecute(Method.GET, request);
    }

    public Response syncPost(BaseRequest request) {
        return syncExecute(Method.POST, request);
    }

    /**
     * Receives each line from the logging interceptor.
     */
    public class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            // HTTP log lines are discarded
            Logger.isDebug();
        }
    }

}
