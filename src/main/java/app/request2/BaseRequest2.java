/*
 * Runs an HTTP call described by a RequestBuilder2 and reports through RequestCallback hooks;
 * subclasses supply only createRequest. execute validates, then goes straight to the network or
 * first asks CacheManager asynchronously, serving a hit and optionally refreshing from the network
 * afterwards. doNetRequest enqueues the call, reads the body once, converts it when a converter is
 * set and caches the result. loadSync is the blocking variant.
 */
package app.request2;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.InflateException;

import com.baidu.duer.net.result.ErrorResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.filecache.CacheManager;
import app.net.BodyRequestBuilder;
import app.net.RequestBuilder2;
import call.OtaCallback;
import errorlog.ErrorLogger;
import env.AppEnvironment;
import net.melsatia.Callback2;
import net.jalvovia.HttpClient;
import okhttp3.Call;
import okhttp3.Response;
import listener.RequestCallback;
import listener.RequestResult;
import util.common.ErrorLog;
import util.common.NetworkUtils;

public abstract class BaseRequest2 implements Request2 {
    public RequestBuilder2 builder;

    public BaseRequest2(RequestBuilder2 builder) {
        this.builder = builder;

        // Every construction resets the shared HttpClient timeouts to 10 s read, 15 s write and 10
        // s connect; createRequest then sets per-call timeouts from the builder.
        HttpClient.getInstance().setReadTimeout(10000, TimeUnit.MILLISECONDS);
        HttpClient.getInstance().setWriteTimeout(15000, TimeUnit.MILLISECONDS);
        HttpClient.getInstance().setConnectTimeout(10000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute(final RequestCallback callback) {
        final ErrorResult errorResult = validate();
        // doBefore is sent before validation, so even a refused request opens with it, and that
        // path closes with doAfter at once.
        callback.doBefore(builder.getRetryCount());
        if (errorResult != ErrorResult.TYPE_RIGHT) {
            callback.doError(builder.getRetryCount(), errorResult.getCode(), errorResult.getMsg());
            callback.doAfter(builder.getRetryCount());
            return;
        }

        final OtaCallback request = createRequest();
        if (!builder.isCacheEnabled()) {
            doNetRequest(request, callback);
            return;
        }

        ErrorLogger.log("===============================cache url =============" + request.getRequestInfo().getUrl());
        CacheManager.getInstance().getAsync(builder.getUrl(),request.getRequestInfo().getUrl(),
            new CacheManager.ResultCallback2() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    ErrorLogger.log("=======cache url ============= data loaded from cache");
                    callback.doSuccess(builder.getRetryCount(), true, o);
                    callback.doAfter(builder.getRetryCount());
                    // With isFollowRedirects set, a hit still starts a network load, so the
                    // callback can get doSuccess twice, first with fromCache true and then false.
                    // Otherwise the built call, never enqueued, is cancelled.
                    if (builder.isFollowRedirects()) {
                        ErrorLogger.log("=======forceLoadAfterCache======");
                        startNet(BaseRequest2.this, request, callback);
                    } else {
                        request.cancel();
                    }
                } else {
                    ErrorLogger.log("=======cache data timeout ============= data loaded from net");
                    startNet(BaseRequest2.this, request, callback);
                }
            }
        });


    }

    @Override
    public RequestResult loadSync() {
        // This request is built only to read its final URL as the cache key; the executed request
        // is built separately below.
        String url=createRequest().getRequestInfo().getUrl();
        RequestResult result=new RequestResult();

        // With caching on, the network is never touched: the cached string is returned even when
        // it is null.
        if(builder.isCacheEnabled()){
            result.setData(CacheManager.getInstance().getString(url));
            result.setFromCache(true);
            return result;
        }

        String content=null;
        try {
            content=createRequest().execute().body().string();
            if(AppEnvironment.getInstance().isDebug()){
                ErrorLogger.log("===================start=========================");
                ErrorLogger.log("okhttp:::+ request:::" + createRequest().getRequestInfo().toString());
                ErrorLogger.log("=================continue========================");
                ErrorLogger.log("okhttp:::+ response:::" + content);
                ErrorLogger.log("====================end==========================");
            }
            // An empty body gives a RequestResult without data, while any exception ends in a null
            // return.
            if (TextUtils.isEmpty(content)) {
                return result;
            }

            if(builder.isCacheEnabled()){
                CacheManager.getInstance().put(url,content);
            }
            result.setData(content);
            if(builder.getConverter()==null){
                return result;
            }
            // The raw string set above is replaced by the parsed object; a parse exception is
            // caught below and yields null.
            result.setData(builder.getConverter().parse(content));
            return result;

        } catch (IOException e) {
            if(AppEnvironment.getInstance().isDebug()){
                ErrorLog.log(e);
            }
        } catch (Exception e){
            if(AppEnvironment.getInstance().isDebug()){
                ErrorLog.log(e);
            }
        }
        return null;
    }

    /**
     * Checks run in a fixed order and the first failure wins: connectivity, then URL syntax, then
     * body params. For example, an offline device with a bad URL gets TYPE_NET_NOT_CONNECT.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public final ErrorResult validate() {
        try {
            if (!NetworkUtils.isNetworkAvailable(AppEnvironment.getInstance().getContext())) {
                return ErrorResult.TYPE_NET_NOT_CONNECT;
            }
        } catch (InflateException e) {
            // An InflateException from the connectivity check becomes the permission error instead
            // of propagating.
            return ErrorResult.TYPE_NET_STATUS_NOT_PERMISSION;
        }

        if (!Patterns.WEB_URL.matcher(builder.getUrl()).matches()) {
            return ErrorResult.TYPE_URL_INVALID;
        }

        // Only body builders need params, and only null fails; an empty params object passes.
        if (builder instanceof BodyRequestBuilder
                && ((BodyRequestBuilder) builder).getParams() == null) {
            return ErrorResult.TYPE_PARAM_EMPTY;
        }

        return ErrorResult.TYPE_RIGHT;
    }

    public static void startNet(BaseRequest2 mRequest, OtaCallback request, final RequestCallback callback) {
        mRequest.doNetRequest(request, callback);
    }

    /**
     * 网络加载
     */
    public final void doNetRequest(final OtaCallback request, final RequestCallback callback) {
        request.enqueue(new Callback2() {
            @Override
            public Object parseResponse(Response response) throws Exception {
                if (response == null || response.body() == null) return null;
                long time = response.receivedResponseAtMillis();
                // The body can be read only once, so this string serves logging, the converter and
                // the return value.
                String content = response.body().string();

                if (AppEnvironment.getInstance().isDebug()) {
                    ErrorLogger.log("===================start=========================");
                    ErrorLogger.log("okhttp:::+ request:::" + request.getRequestInfo().toString());
                    ErrorLogger.log("=================continue========================");
                    ErrorLogger.log("okhttp:::+ response:::" + content);
                    ErrorLogger.log("====================end==========================");
                }

                //需要自己解析
                if (builder.getConverter() == null) {
                    // Without a converter the raw string is the result and arrivedResponseTime is
                    // not reported.
                    return content;
                }

                callback.arrivedResponseTime(time);
                return builder.getConverter().parse(content);
            }

            @Override
            public void onStart() {
                super.onStart();
                // HttpClient calls onStart after onSuccess or onFailure, so doAfter is sent when
                // the call has ended, as on the refused path in execute.
                callback.doAfter(builder.getRetryCount());
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ErrorResult res = NetworkUtils.toErrorResult(e);
                callback.doError(builder.getRetryCount(), res.getCode(), res.getMsg());

            }

            @Override
            public void onProgress(float progress) {
                super.onProgress(progress);
                // The progress fraction is truncated to a whole percent, e.g. 0.456 becomes 45.
                callback.doProgress(builder.getRetryCount(), (int) (progress * 100));
            }

            @Override
            public void onSuccess(Object data) {
                // A null result is reported as TYPE_PASE_ERROR rather than as success.
                if (data == null) {
                    callback.doError(builder.getRetryCount(), ErrorResult.TYPE_PASE_ERROR.getCode(), ErrorResult.TYPE_PASE_ERROR.getMsg());
                    return;
                }

                callback.doSuccess(builder.getRetryCount(), false, data);

                if (builder.isCacheEnabled()) {
                    String url = request.getRequestInfo().getUrl();
                    // The converted object, not the raw string, is cached under the built request
                    // URL.
                    CacheManager.getInstance().put(url, data);
                }

            }
        });
    }

    //子类实现
    public abstract OtaCallback createRequest();
}
