/*
 * Drives QR-code login: generateToken fetches the QR token data, and startPolling repeatedly calls
 * checkLogin until stopPolling disposes the timer. Each check reads the raw response body, parses
 * it with Gson into a typed PResponse, stores a non-empty authcookie, sends the SSO broadcast,
 * renews by uid, and then tells the listener. The singleton holds one polling subscription at a
 * time in pollingDisposable, so a new startPolling cancels the previous one. Login does not stop
 * polling by itself; the caller must call stopPolling.
 */
package com.iqiyi.passportsdk.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.request.api.PHttpQRCode;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenGen;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenLogin;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Goal: handle qr code.
 */
public enum PManagerQRCode {

    INSTANCE;

    /**
     * Handle to the running interval stream. It is non-null only while polling is active, and it
     * is set from onSubscribe during startPolling.
     */
    private Disposable pollingDisposable;

    /**
     * Holds the raw body text of the most recent parsed check. It is shared across checks and
     * overwritten by each one.
     */
    private String token;

    /**
     * Lower bound in milliseconds for the polling period.
     */
    private final int interval = 1000;

    /**
     * 轮询检测是否扫码登录
     *
     * @param reqBody  body
     * @param listener listener
     * @param interval interval
     */
    public void startPolling(final PPostTokenLogin.PReqBody reqBody, final ITokenLogin listener, int interval) {
        // Cancels any earlier polling first, so two timers never drive the same listener.
        if (pollingDisposable != null) {
            stopPolling();
        }
        L.debug("PManagerQRCode", "startPollingCheck");
        // The period is clamped, so a request for 500 ms becomes 1000 ms, while 3000 ms is kept as
        // given.
        if (interval < this.interval) {
            interval = this.interval;
        }
        // The first tick fires after one full period, not at once. Each tick starts an independent
        // checkLogin, so slow requests can overlap with later ticks.
        Observable.interval(interval, interval, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
           .subscribe(new Observer<Long>() {

               @Override
               public void onSubscribe(Disposable d) {
                    // Stored synchronously during subscribe, so stopPolling works as soon as
                    // startPolling returns.
                    pollingDisposable = d;
               }

               @Override
               public void onNext(Long tick) {
                    checkLogin(reqBody, listener);
               }

               @Override
               public void onError(Throwable e) {
                    L.error("startPollingCheck", e.toString());
                    // Only a failure of the timer stream itself ends polling here; errors from
                    // individual checks do not.
                    stopPolling();
                    if (null != listener) {
                        listener.onFailure(e);
                    }
               }

               @Override
               public void onComplete() {

               }
           });
    }

    /**
     * 轮询检测用户是否扫码登录
     *
     * @param reqBody  reqBody
     * @param listener listener
     */
    public void checkLogin(final PPostTokenLogin.PReqBody reqBody, final ITokenLogin listener) {
        // The start time tags this check's log lines, so overlapping checks can be told apart.
        final long startTime = System.currentTimeMillis();
        // A one-element array lets the anonymous map function write a value that handleResponse
        // later reads.
        final String[] rawBody = new String[1];
        // Processing order: capture the raw body, parse it, store the cookie and send the SSO
        // broadcast, renew, and then notify the listener. There is no observeOn, so the listener
        // runs on whatever thread delivers the response.
        PHttpQRCode.checkLogin(reqBody).map(new Function<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody apply(ResponseBody body) throws IOException {
                    // OkHttp's string() consumes the body, so a new body with the same content
                    // type is built for analyseResponse to read again.
                    rawBody[0] = body.string();
                    return ResponseBody.create(body.contentType(), rawBody[0]);
                }
            }).flatMap(analyseResponse(listener))
            .doOnNext(createAuthCookieConsumer()).doOnNext(createRenewConsumer())
            .subscribe(new Observer<PResponse<PPostTokenLogin.PRespBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PResponse<PPostTokenLogin.PRespBody> pResponse) {
                    handleResponse(pResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed check reports onFailure but leaves polling running, so the next
                    // tick tries again.
                    L.error("PManagerQRCode:check_" + startTime, e.toString());
                    if (null != listener) {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onComplete() {

                }

                private void handleResponse(PResponse<PPostTokenLogin.PRespBody> pResponse) {
                    L.debug("PManagerQRCode:checkLogin_" + startTime, pResponse.code + ":" + pResponse.msg);
                    if (listener != null) {
                        boolean isLogin = pResponse.data != null && !TextUtils.isEmpty(pResponse.data.authcookie);
                        // The login state comes only from a non-empty authcookie, not from the
                        // response code. result is the raw body of this check, kept per check so
                        // that overlapping checks cannot replace it.
                        listener.onLogin(isLogin, rawBody[0]);
                    }
                }
            });
    }

    /**
     * 停止轮询检测扫码
     */
    public void stopPolling() {
        // Safe to call repeatedly. Clearing the field lets startPolling know that no stream is
        // active.
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
            pollingDisposable = null;
            L.debug("PManagerQRCode", "stopPollingCheck");
        }
    }

    /**
     * 获取二维码信息
     *
     * @param reqBody  获取二维码请求参数，如果为null则使用默认参数
     * @param callback 回调接口
     */
    public void generateToken(PPostTokenGen.PReqBody reqBody, final IGenerateToken callback) {
        // A null request body falls back to default parameters rather than failing.
        if (reqBody == null) {
            reqBody = new PPostTokenGen.PReqBody();
        }
        // Unlike checkLogin, this result is switched to the main thread before the callback runs.
        PHttpQRCode.generateQRCode(reqBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PResponse<PPostTokenGen.PRespBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PResponse<PPostTokenGen.PRespBody> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error(e.toString());
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResponse(PResponse<PPostTokenGen.PRespBody> response) {
                        if (callback != null) {
                            // Without a callback, the response is dropped and nothing is logged.
                            if (response != null) {
                                L.debug("PManagerQRCode:generateQRCode", response.code + ":" + response.msg);
                                callback.onResult(response);
                            } else {
                                L.error("PManagerQRCode:generateQRCode", "generateToken: Response is null.");
                                callback.onError(new Throwable("Response is null."));
                            }
                        }
                    }
                });
    }

    private Function<ResponseBody, ObservableSource<PResponse<PPostTokenLogin.PRespBody>>> analyseResponse(final ITokenLogin listener) {
        return new Function<ResponseBody, ObservableSource<PResponse<PPostTokenLogin.PRespBody>>>() {
            @Override
            public ObservableSource<PResponse<PPostTokenLogin.PRespBody>> apply(ResponseBody responseBody)
                throws IOException {
                L.debug("PManagerQRCode", "analyseResponseBody");
                // Reads the rebuilt body into the shared field. A second read of the original body
                // would fail, which is why checkLogin rebuilds it first.
                token = responseBody.string();
                //解析响应内容为PResponse
                ParameterizedType type = PResponse.type(PResponse.class, PPostTokenLogin.PRespBody.class);
                Gson gson = new Gson();
                PResponse<PPostTokenLogin.PRespBody> response = new PResponse<>();
                // PResponse.type builds the generic type PResponse<PRespBody>, so Gson fills data
                // with the correct class.
                response = gson.fromJson(token, type);
                return Observable.just(response);
            }
        };
    }

    private Consumer<PResponse<PPostTokenLogin.PRespBody>> createAuthCookieConsumer() {
        return new Consumer<PResponse<PPostTokenLogin.PRespBody>>() {
            @Override
            public void accept(PResponse<PPostTokenLogin.PRespBody> resp) {
                // The cookie is stored and broadcast only when the server returned a non-empty
                // authcookie; pending scans pass through unchanged.
                if (resp != null && resp.data != null && !TextUtils.isEmpty(resp.data.authcookie)) {
                    L.debug("PManagerQRCode:checkLogin", resp.code + ":" + resp.msg);
                    //registerAuthCookie
                    Passport.INSTANCE.setAuthCookie(resp.data.authcookie);
                    CookieManager2.sendSsoBroadcast(resp.data.authcookie);
                }
            }
        };
    }

    private Consumer<PResponse<PPostTokenLogin.PRespBody>> createRenewConsumer() {
        return new Consumer<PResponse<PPostTokenLogin.PRespBody>>() {
            @Override
            public void accept(PResponse<PPostTokenLogin.PRespBody> pRespBodyPResponse) {
                // Renewal depends only on userinfo being present, independent of the authcookie
                // check above.
                if (pRespBodyPResponse != null && pRespBodyPResponse.data != null &&
                    pRespBodyPResponse.data.userinfo != null) {
                    L.debug("PManagerQRCode", "renew: " + pRespBodyPResponse.data.userinfo.uid);
                    Passport.INSTANCE.renew(pRespBodyPResponse.data.userinfo.uid);
                }
            }
        };
    }

    /**
     * 二维码token生成接口回调
     */
    @Keep
    public interface IGenerateToken {

        /**
         * 生成二维码回调
         *
         * @param response response
         */
        void onResult(PResponse<PPostTokenGen.PRespBody> response);

        /**
         * 二维码生成接口异常处理回调
         *
         * @param e error
         */
        void onError(Throwable e);
    }

    /**
     * 二维码登录接口回调
     */
    @Keep
    public interface ITokenLogin {

        /**
         * 二维码扫描登录成功操作
         *
         * @param isLogin 是否登录成功
         * @param result  登录结果，包含PResponse的全部字段
         */
        void onLogin(boolean isLogin, String result);

        /**
         * 二维码扫描登录http请求异常处理回调
         *
         * @param error 异常信息
         */
        void onFailure(Throwable error);
    }
}
