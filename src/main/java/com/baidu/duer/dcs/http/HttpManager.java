/*
 * Builds and holds one shared TurbonetEngine for the app and adapts its per-request stream
 * callbacks to HttpCallback listeners. init reads the static proxy and certificate fields, the map
 * from setNetworkConfig and the backup hosts. It then configures a builder, builds the engine and
 * only after that sets isInited. Requests that use the inner Callback report cancels and failures
 * to the listener through a main-thread Handler, while successful responses reach the listener
 * directly on the thread that delivered them. Failed requests also send their URL and internal
 * error code as a JSON string to the optional HttpRequestErrorCallback.
 */
package com.baidu.duer.dcs.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.http.callback.HttpCallback;
import com.baidu.duer.dcs.http.callback.HttpRequestErrorCallback;
import com.baidu.duer.dcs.http.callback.SimpleHttpCallback;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.turbonet.net.ProxyChangeListener;
import com.baidu.turbonet.net.ResponseStreamCallbackForUrlRequest;
import com.baidu.turbonet.net.TurbonetEngine;
import com.baidu.turbonet.net.UrlRequest;
import com.baidu.turbonet.net.UrlRequestException;
import com.baidu.turbonet.net.UrlResponseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    public static final String TAG = "HttpManager";
    /**
     * Volatile and written after mTurbonetEngine is assigned, so a thread that reads true also
     * sees the built engine.
     */
    public volatile boolean isInited;
    /**
     * Read only inside init, so this field and the proxy fields must be set before init to take
     * effect.
     */
    public static boolean isIgnoreCertificateError;
    public static String proxyIp;
    public static int proxyPort;
    public TurbonetEngine mTurbonetEngine;
    /**
     * Main-looper handler that every cancel, failure and error-report post goes through; release
     * clears its queue.
     */
    private Handler mMainHandler;
    private String backupHosts;
    private HttpRequestErrorCallback httpRequestErrorCallback;
    /**
     * Raw map keyed by option names such as enableQuic. It starts empty, so a manager whose map
     * was never replaced still gets the defaults in mergeHttpDnsParams.
     */
    private Map mNetworkConfigMap;

    private HttpManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
        mNetworkConfigMap = new HashMap();
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and the
     * JVM's class-initialization locking makes sure only one is built.
     */
    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    public TurbonetEngine getTurbonetEngine() {
        return mTurbonetEngine;
    }

    /**
     * Calling this again builds a fresh engine and overwrites both mTurbonetEngine and
     * backupHosts.
     */
    public void init(String userAgent, String appVersion, String spdyPingHosts, String backupHosts) {
        this.backupHosts = backupHosts;
        TurbonetEngine.Builder builder = new TurbonetEngine.Builder(SystemServiceManager.getAppContext());
        builder.setUserAgent(userAgent);

        // 开启h2
        builder.enableHttp2(true);
        // 设置appName
        builder.setAppName("dcs");
        // 设置httpdns预调度延迟时间
        builder.setHttpDnsStartDelay(0);
        // 如果使用bae httpdns，申请账号后修改为自己的申请的ak和sk
        builder.enableBceHttpDns("YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY", "dcs");
        // 设置应用版本号
        builder.setAppVersion(appVersion);
        // 设置cuid
        builder.setAppCuid(CommonUtil.getDeviceUniqueID());
        // 设置spdy Ping域名
        builder.addSpdyPingHostsAndInterval(spdyPingHosts);
        builder.enableSpdyPingBackground(true);
        builder.enablePingFailedToResendRequest(false);

        // 接入方提供的代理设置
        // 非TurbonetEngine制造proxy
        if (!TextUtils.isEmpty(proxyIp) && proxyPort > 0) {
            ProxyChangeListener.setEnabled(false);
            builder.setProxyForApp(Proxy.Type.HTTP, proxyIp, proxyPort);
        }

        if (isIgnoreCertificateError) {
            builder.ignoreCertificateError(true);
        }

        // 设置是否支持Quic
        mergeHttpDnsParams(builder);
        builder.enablePreconn(true);
        builder.enableBaiduDns(true);
        builder.setHttpDnsStartDelay(0);
        builder.enableBceHttpDns("YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY", "dcs");
        try {
            JSONObject config = new JSONObject();
            // 配置preconnect
            JSONObject conn = new JSONObject();
            // preconnect_first_start_delay
            conn.put("preconnect_first_start_delay", 500);
            conn.put("maintain_check_interval", 7210);
            config.put("conn", conn);
            // 配置httpdns发送到2.0
            JSONObject bdns = new JSONObject();
            bdns.put("force_http_dns_to_v2", true);
            config.put("bdns", bdns);
            builder.applyBaiduConfiguration(config.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // isInited is raised only after build returns, so if build throws, the flag stays false.
        mTurbonetEngine = builder.build();
        isInited = true;
    }

    public void setHttpRequestErrorCallback(HttpRequestErrorCallback httpRequestErrorCallback) {
        this.httpRequestErrorCallback = httpRequestErrorCallback;
    }

    /**
     * Only read during init, so calling this afterwards does not change the current engine.
     * Passing null makes init skip every map-driven option, QUIC and backup hosts included.
     */
    public void setNetworkConfig(Map mNetworkConfigMap) {
        this.mNetworkConfigMap = mNetworkConfigMap;
    }

    private void mergeHttpDnsParams(TurbonetEngine.Builder builder) {
        if (mNetworkConfigMap != null) {
            // A missing or non-Boolean enableQuic falls back to true; for example, the string
            // "false" still enables QUIC.
            if (mNetworkConfigMap.get("enableQuic") instanceof Boolean) {
                boolean enableQuic = (boolean) mNetworkConfigMap.get("enableQuic");
                builder.enableQuic(enableQuic);
            } else {
                builder.enableQuic(true);
            }
            if (mNetworkConfigMap.get("addPreconnPrefixes") instanceof String) {
                String addPreconnPrefixes = (String) mNetworkConfigMap.get("addPreconnPrefixes");
                builder.addPreconnPrefixes(addPreconnPrefixes);
            }
            if (mNetworkConfigMap.get("setForcedQuicHints") instanceof String) {
                String setForcedQuicHints = (String) mNetworkConfigMap.get("setForcedQuicHints");
                builder.setForcedQuicHints(setForcedQuicHints);
            }
            // The caller's extra hosts are joined to the defaults by plain concatenation with no
            // separator added, so a value "a" with backupHosts "b" passes "ab".
            String businessHosts = backupHosts; // 使用默认的
            if (mNetworkConfigMap.get("addBdnsBackupHosts") instanceof String) {
                String addBdnsBackupHosts = (String) mNetworkConfigMap.get("addBdnsBackupHosts");
                businessHosts = addBdnsBackupHosts + backupHosts;
            }
            // 设置bdns备用域名
            builder.addBdnsBackupHosts(businessHosts);
        }
        // Applied whether or not the map is null. Besides the preconnect and DNS values also set
        // in init, it adds a dcs label and turns off SSL zero round-trip.
        try {
            JSONObject config = new JSONObject();
            // 配置preconnect
            JSONObject conn = new JSONObject();
            conn.put("preconnect_first_start_delay", 500);
            conn.put("maintain_check_interval", 7210);
            config.put("conn", conn);
            // 配置httpdns发送到2.0
            JSONObject bdns = new JSONObject();
            bdns.put("label", "dcs");
            bdns.put("force_http_dns_to_v2", true);
            config.put("bdns", bdns);
            // 关闭zero_rtt
            JSONObject ssl = new JSONObject();
            ssl.put("zero_rtt_enabled", false);
            config.put("ssl", ssl);
            builder.applyBaiduConfiguration(config.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before init or for a null tag.
     */
    public void cancelByTag(Object tag) {
        if (tag != null && mTurbonetEngine != null) {
            mTurbonetEngine.cancelByTag(tag);
        }
    }

    /**
     * Drops every pending main-thread post, so queued onCancel, onError and error reports never
     * reach their listeners; the engine is not touched.
     */
    public void release() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void doCancel(final HttpCallback dcsCallback) {
        if (dcsCallback == null) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dcsCallback.onCancel();
            }
        });
    }

    private void doFail(final HttpCall httpCall, final int statusCode, final Exception e, final HttpCallback dcsCallback) {
        if (dcsCallback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dcsCallback.onError(httpCall, e, statusCode);
            }
        });
    }

    /**
     * Unlike cancel and failure, this runs on the calling thread without posting. It lets listener
     * exceptions propagate so that onResponse can turn them into failures.
     */
    private void doSuccess(final HttpCall httpCall, final HttpResponse response, final HttpCallback dcsCallback) throws Exception {
        if (null != dcsCallback) {
            dcsCallback.onResponse(httpCall, response);
        }
    }

    /**
     * http请求出错时回调错误信息
     *
     * @param error internal error code
     */
    private void handleHttpError(final String requestUrl, final int error) {
        // Nothing is posted when no error callback is set.
        if (httpRequestErrorCallback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because setHttpRequestErrorCallback may clear the field between
                    // posting and running; if a put fails, the partial object is still sent.
                    if (httpRequestErrorCallback != null) {
                        JSONObject jObject = new JSONObject();
                        try {
                            jObject.put("requestUrl", requestUrl);
                            jObject.put("error", error);
                        } catch (JSONException e) {
                            LogUtil.wc(TAG, "create json failed, e: " + e);
                        }
                        httpRequestErrorCallback.onHttpRequestError(jObject.toString());
                    }
                }
            });
        }
    }

    /**
     * Engine callback for one request. Either constructor swaps a null listener for a
     * SimpleHttpCallback, so every path below has a listener to call. isDlpPost is set only by the
     * two-argument constructor and makes onResponse skip the status check.
     */
    public class Callback extends ResponseStreamCallbackForUrlRequest {
        private HttpCallback callback;
        private boolean isDlpPost;

        public Callback(HttpCallback callback) {
            if (callback == null) {
                this.callback = new SimpleHttpCallback();
            } else {
                this.callback = callback;
            }
        }

        public Callback(HttpCallback callback, boolean isDlpPost) {
            this.isDlpPost = isDlpPost;
            if (callback == null) {
                this.callback = new SimpleHttpCallback();
            } else {
                this.callback = callback;
            }
        }

        @Override
        public void onCancel(UrlRequest request, UrlResponseInfo info) {
            super.onCancel(request, info);
            LogUtil.ic(TAG, "onCanceled:" + info.toString());
            doCancel(callback);
        }

        @Override
        public void onFail(UrlRequest request, UrlResponseInfo info, UrlRequestException e) {
            LogUtil.ec(TAG, "onFail:" + info.toString());
            HttpCall httpCall = new HttpCall(request, info);
            // The listener gets the HTTP status from info, while the error callback below gets the
            // engine's internal error code.
            doFail(httpCall, info.getHttpStatusCode(), e, callback);
            // 回调http请求错误
            handleHttpError(info.getUrl(), e.getCronetInternalErrorCode());
        }

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            LogUtil.dc(TAG, "onRedirectReceived:" + info.toString());
            // Every redirect is followed without consulting the listener.
            request.followRedirect();
        }

        @Override
        public void onResponse(UrlRequest request, UrlResponseInfo info, InputStream inputStream) {
            HttpCall httpCall = new HttpCall(request, info);
            HttpResponse httpResponse = new HttpResponse(info, inputStream);

            // For non-DLP requests, an unsuccessful response becomes an IOException; for example,
            // a 404 reaches onError with status 404 and a message ending in 404. DLP posts always
            // go to doSuccess, whatever the code.
            if (!isDlpPost && !httpResponse.isSuccessful()) {
                Exception e = new IOException("request failed , response's code is:" + info.getHttpStatusCode());
                doFail(httpCall, info.getHttpStatusCode(), e, callback);
            } else {
                try {
                    doSuccess(httpCall, httpResponse, callback);
                } catch (Exception e) {
                    // An exception thrown by the listener's onResponse is reported again through
                    // onError, with the same status code.
                    doFail(httpCall, info.getHttpStatusCode(), e, callback);
                }
            }
        }
    }

    public static class SingletonHolder {
        private static HttpManager instance = new HttpManager();

        private SingletonHolder() {
        }
    }
}
