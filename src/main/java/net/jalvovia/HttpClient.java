/*
 * Wraps one shared OkHttpClient behind a lazily created process-wide instance, hands out fresh
 * request builders through static factories, and delivers asynchronous results on the Android main
 * thread through a Handler. Each setter rebuilds `client` from the current one with newBuilder(),
 * so settings accumulate, but only calls built after the change use them. enqueue2 parses the
 * response on the network thread, then hands success or failure to notifySuccess or notifyError,
 * which post to mainHandler. initInstance takes effect only if it runs before the first
 * getInstance.
 */
package net.jalvovia;

import android.os.Handler;
import android.os.Looper;

import request.DownloadRequest;
import request.GetRequest;
import request.HeadRequest;
import request.MethodRequest;
import request.PostRequest;
import request.UploadRequest;

import cookie.CookieJarAdapter;

import cookiestore.CookieStore;
import cookiestore.CookieStoreProvider;
import cookiestore.MemoryCookieStore;

import https.SslFactory;

import interceptor.TagInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import call.OtaCallback;

import log.Logger;

import net.melsatia.Callback2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {
    /**
     * Bound to the main Looper in initHandler, so every Runnable posted by notifySuccess and
     * notifyError runs on the UI thread.
     */
    public Handler mainHandler;
    public OkHttpClient client;
    /**
     * volatile so the double-checked locking in getInstance and initInstance never hands out a
     * partly built instance.
     */
    public static volatile HttpClient instance;

    public static final long DEFAULT_TIMEOUT = 10 * 1000;

    public HttpClient(OkHttpClient client) {
        // A null argument selects the built-in default setup; a supplied client is used exactly as
        // given, with no cookie jar, retry or verifier added.
        if (client == null) {
            //默认的okHttpClient:
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // The store is wrapped in CookieJarAdapter; getCookieStore can return it later only if
            // that adapter implements CookieStoreProvider.
            CookieStore cookieStore = new MemoryCookieStore();
            //cookieJar:
            CookieJar cookieJar = new CookieJarAdapter(cookieStore);
            builder.cookieJar(cookieJar);
            //重试拦截器:
            builder.addInterceptor(new RetryInterceptor(3));
            //hostnameVerifier:
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Delegates to the platform's default verifier, so hostname checks match those
                    // of HttpsURLConnection.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
            this.client = builder.build();
        } else {
            this.client = client;
        }

        // Runs in both branches, so mainHandler is set before any notify method can post.
        initHandler();
    }

    /**
     * 获取实例
     */
    public static HttpClient getInstance() {
        // The first unsynchronized check avoids taking the lock once the instance exists; the
        // second check inside the lock stops two threads from each building one.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(null);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化实例
     */
    public static HttpClient initInstance(OkHttpClient okHttpClient) {
        // If an instance already exists, okHttpClient is ignored and the existing instance is
        // returned unchanged.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(okHttpClient);
                }
            }
        }
        return instance;
    }

    public void setWriteTimeout(int writeTimeout, TimeUnit timeUnit) {
        // newBuilder() copies the current configuration, so earlier timeouts, cookie jar and
        // interceptors are kept.
        client = getClient().newBuilder()
                .writeTimeout(writeTimeout, timeUnit)
                .build();
    }

    /**
     * tag must be non-null because equals is called on it; calls whose request tag is null or
     * different are left alone.
     */
    public void cancelRequests(Object tag) {
        // Queued and running calls are scanned separately, so a call is cancelled whether or not
        // it has started.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    /**
     * 同步发送
     */
    public Response executeSync(OtaCallback callback) {
        // Returns null when execute() throws IOException, so callers must null-check; a returned
        // Response is the caller's to close.
        try {
            return callback.buildCall().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 异步请求
     */
    public void enqueue2(OtaCallback callback, final Callback2 callback2) {
        // Substituting Callback2.NO_OP means listener is never null, so the null guards in the
        // notify methods never fire on this path.
        final Callback2 listener = callback2 == null ? Callback2.NO_OP : callback2;
        callback.buildCall().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Parsing runs on the OkHttp callback thread; any exception it throws is
                    // reported through notifyError as a failure instead of a success.
                    Object parseObj = listener.parseResponse(response);
                    notifySuccess(parseObj, listener);
                } catch (Exception e) {
                    notifyError(call, e, listener);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(call, e, listener);
            }
        });
    }

    /**
     * get cookieStore.
     *
     * @return CookieStore
     */
    public CookieStore getCookieStore() {
        // A null jar is only logged; the code falls through and returns null.
        CookieJar cookieJar = client.cookieJar();
        if (cookieJar == null) {
            Logger.log("you should invoked okHttpClientBuilder.cookieJar() to set a cookieJar.");
        }

        // Only a jar that implements CookieStoreProvider exposes its store; any other jar yields
        // null.
        if (cookieJar instanceof CookieStoreProvider) {
            return ((CookieStoreProvider) cookieJar).getCookieStore();
        }
        return null;
    }

    /**
     * set ssl certificates.
     *
     * @param inputStreams certificates
     */
    public void setSslCertificates(InputStream... inputStreams) {
        // Passes null for the key store stream and its password, so only the certificate streams
        // reach SslFactory.
        SSLSocketFactory factory = SslFactory.createSocketFactory(inputStreams, null, null);
        client = getClient().newBuilder().sslSocketFactory(factory).build();

    }

    /**
     * set ssl certificates.
     *
     * @param certificates certificates
     * @param bksFile      密钥库文件流
     * @param password     密钥库密码
     */
    public void setSslCertificatesWithPassword(InputStream[] certificates, InputStream bksFile, String password) {
        SSLSocketFactory factory = SslFactory.createSocketFactory(certificates, bksFile, password);
        client = getClient().newBuilder().sslSocketFactory(factory).build();

    }

    public void setConnectTimeout(int connectTimeout, TimeUnit timeUnit) {
        client = getClient().newBuilder()
                .connectTimeout(connectTimeout, timeUnit)
                .build();
    }

    /**
     * 默认的CookieStore是MemoryCookieStore
     * setCookieStore后，内部的CookieJar会被修改
     */
    public void setCookieStore(CookieStore cookieStore) {
        // A null store is ignored and the current cookie jar is kept.
        if (cookieStore != null) {
            client = getClient().newBuilder()
                    .cookieJar(new CookieJarAdapter(cookieStore))
                    .build();
        }
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        client = getClient().newBuilder()
                .hostnameVerifier(hostnameVerifier)
                .build();
    }

    public void setReadTimeout(int readTimeout, TimeUnit timeUnit) {
        client = getClient().newBuilder()
                .readTimeout(readTimeout, timeUnit)
                .build();
    }

    /**
     * Method names handed to MethodRequest for verbs that have no dedicated request class.
     */
    public static class HttpMethod {
        public static final String HEAD = "HEAD";
        public static final String DELETE = "DELETE";
        public static final String PUT = "PUT";
        public static final String PATCH = "PATCH";
    }

    /**
     * Each factory returns a new builder on every call; DELETE, PATCH and PUT share MethodRequest
     * and differ only in the method string.
     */
    public static MethodRequest delete() {
        return new MethodRequest(HttpMethod.DELETE);
    }

    public static GetRequest get() {
        return new GetRequest();
    }

    public static PostRequest post() {
        return new PostRequest();
    }

    public static MethodRequest patch() {
        return new MethodRequest(HttpMethod.PATCH);
    }

    public static UploadRequest upload() {
        return new UploadRequest();
    }

    public static DownloadRequest download() {
        return new DownloadRequest();
    }

    public static HeadRequest head() {
        return new HeadRequest();
    }

    public static MethodRequest put() {
        return new MethodRequest(HttpMethod.PUT);
    }

    public HttpClient addLogTag(final String tag) {
        // Non-verbose logging.
        return addLogInterceptor(tag, false);
    }

    /**
     * 添加日志拦截器
     *
     * @param tag 日志tag
     */
    public HttpClient addLogInterceptor(final String tag, final boolean isVerbose) {
        // Appends another TagInterceptor after any already present; on the default client it
        // therefore runs inside RetryInterceptor and sees each retry attempt. Calling it twice
        // adds two interceptors.
        client = getClient().newBuilder().addInterceptor(new TagInterceptor(tag, isVerbose)).build();
        return this;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * final because the constructor calls it, so a subclass cannot override what runs during
     * construction.
     */
    public final void initHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void notifyError(final Call call, final Exception e, final Callback2 callback) {
        if (callback == null) {
            return;
        }
        // Delivered on the main thread; a null callback is dropped before anything is posted.
        // onStart comes last: its caller (app.request2.BaseRequest2) takes it as the request's end
        // (doAfter), after the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, e);
                callback.onStart();
            }
        });
    }

    public void notifySuccess(final Object parseObj, final Callback2 callback) {
        // Same contract as notifyError: a null callback is dropped, and onStart runs after
        // onSuccess on the main thread.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(parseObj);
                callback.onStart();
            }
        });
    }
}
