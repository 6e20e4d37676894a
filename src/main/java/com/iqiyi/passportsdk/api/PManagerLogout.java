/*
 * Logs the user out by calling the logout endpoint, then on a server reply broadcasts a logout
 * intent and clears the local auth cookie before reporting to the caller. The request Observable
 * from requestLogout feeds the two doOnNext consumers, which run in order on the thread that
 * delivers the response. Only after that is the result switched to the main thread and passed to
 * both the optional listener and the client-wide logout callback from PassportClient. If the
 * request fails, neither consumer runs, so the cookie is kept and no broadcast is sent.
 */
package com.iqiyi.passportsdk.api;

import android.content.Intent;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.request.api.PHttpLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostLogout;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 登出管理
 */
public class PManagerLogout {

    /**
     * 请求登出接口，发送登出广播并清除本地AuthCookie，在主线程回调结果
     *
     * @param listener 登出回调，可为null
     */
    public static void logout(final ILogout listener) {
        // The broadcast runs before the cookie is cleared, and both run for any reply, whatever
        // its code. The listener therefore sees a cookie that is already cleared.
        requestLogout()
                .doOnNext(createBroadcastLogoutConsumer()).doOnNext(createClearAuthConsumer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PResponse<String> pResponse) {
                        handleResponse(pResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //请求登出接口异常
                        L.error("PManagerLogout:goLogout", e.toString());
                        // Errors reach both receivers in turn, the per-call listener first and
                        // then the global logout callback. Either one may be absent.
                        if (listener != null) {
                            listener.onError(e);
                        }

                        if (PassportClient.INSTANCE.getLogoutCallback() != null) {
                            PassportClient.INSTANCE.getLogoutCallback().onFailed(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // On a reply, the listener gets the whole PResponse, while the global callback
                    // gets only its code, so it must judge success from that code alone.
                    private void handleResponse(PResponse<String> pResponse) {
                        L.debug("PManagerLogout:logout", pResponse.code + ":" + pResponse.msg);
                        if (listener != null) {
                            listener.onLogout(pResponse);
                        }

                        if (PassportClient.INSTANCE.getLogoutCallback() != null) {
                            PassportClient.INSTANCE.getLogoutCallback().onResult(pResponse.code);
                        }
                    }
                });
    }

    /**
     * 登出接口请求
     *
     * @return Observable
     */
    public static Observable<PResponse<String>> requestLogout() {
        // Builds a default request body for each call. Callers who use requestLogout directly get
        // only the raw request, with no broadcast and no cookie clearing.
        return PHttpLogin.logout(new PPostLogout.PReqBody());
    }

    /**
     * Consumer,用于发送登出广播
     *
     * @return Consumer
     */
    public static Consumer<PResponse<String>> createBroadcastLogoutConsumer() {
        return new Consumer<PResponse<String>>() {
            @Override
            public void accept(PResponse<String> pResponse) {
                L.debug("PManagerLogout", "logoutWeb");
                Intent intent = new Intent("com.iqiyi.passportsdk.action.LOGOUT");
                // Setting the package limits delivery to receivers in this app's own package.
                intent.setPackage(Passport.INSTANCE.getAppContext().getPackageName());
                Passport.INSTANCE.getAppContext().sendBroadcast(intent);
            }
        };
    }

    /**
     * 用于清除本地Cookie
     *
     * @return Consumer
     */
    public static Consumer<PResponse<String>> createClearAuthConsumer() {
        return new Consumer<PResponse<String>>() {
            @Override
            public void accept(PResponse<String> pResponse) {
                L.debug("PManagerLogout", "unregisterAuth");
                // Logout is recorded locally by storing an empty cookie, not by removing a key.
                Passport.INSTANCE.setAuthCookie("");
            }
        };
    }

    @Keep
    public interface ILogout {

        /**
         * 登出会返回服务器信息，可以判断登出是否成功
         *
         * @param response pResponse
         */
        void onLogout(PResponse<String> response);

        /**
         * 请求登出接口出现异常，判定登出为失败，不处理服务器结果
         *
         * @param error error
         */
        void onError(Throwable error);
    }
}
