/*
 * Requests the current user's info with an auth cookie and turns the raw response into a parsed
 * PResponse while updating shared state. On the A00000 code it saves the user info through
 * Passport and keeps the raw JSON; on A00001 it calls Passport.logout. fetchUserInfo applies
 * userInfoResponseMapper before switching to the main thread, so parsing, saving and the
 * raw-string callback run on whatever thread the request stream emits on. initUserSession stores
 * the cookie, fetches the info and, on A00000, renews through Passport; requestUserInfo only
 * fetches and reports failures.
 */
package com.iqiyi.passportsdk.api;

import android.text.TextUtils;

import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.api.PHttpComman;
import com.iqiyi.passportsdk.request.requestbody.PPostUserInfo;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.AnalyseResponseBodyUtils;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class UserInfoManager {

    /**
     * 用户信息请求成功(A00000)后的响应字符串
     */
    public static String userInfoJson;

    public static String getUserInfoJson() {
        return userInfoJson;
    }

    public static String setUserInfoJson(String json) {
        return userInfoJson = json;
    }

    /**
     * 用户信息响应的解析
     * <p></p>
     * A00000时保存用户信息和响应字符串;
     * A00001时清除登录态(Passport.logout);
     * 之后回调原始字符串并返回解析结果;
     *
     * @param responseCallback 接收原始响应字符串的回调, 可为null;
     */
    public static Function<ResponseBody, Observable<PResponse<PPostUserInfo.PRespBody>>> userInfoResponseMapper(final IResponseCallback<String> responseCallback) {
        return new Function<ResponseBody, Observable<PResponse<PPostUserInfo.PRespBody>>>() {
            @Override
            public Observable<PResponse<PPostUserInfo.PRespBody>> apply(ResponseBody responseBody) throws IOException {
                if (responseBody == null) {
                    return Observable.error(new NullPointerException("ResponseBody is null."));
                }
                // ResponseBody.string() consumes the body, so it is read exactly once, and the
                // same string is used for parsing, storing and the callback.
                String body = responseBody.string();
                PResponse<PPostUserInfo.PRespBody> postResponse = AnalyseResponseBodyUtils.analyseResponseBody(body, PPostUserInfo.PRespBody.class);
                // A body that cannot be parsed becomes an error carrying the raw text, and the
                // callback is not called.
                if (postResponse == null) {
                    return Observable.error(new NullPointerException("UserInfo analyse failed:" + body));
                } else if (postResponse.code.equals(PCode.A00000.getValue())) {
                    PUserInfo userInfo = postResponse.data.userinfo;
                    // The VIP info arrives beside userinfo in the response, so it is copied onto
                    // the PUserInfo before saving; data and userinfo must be non-null here.
                    userInfo.qiyi_vip_info = postResponse.data.qiyi_vip_info;
                    // 保存userInfo
                    Passport.INSTANCE.setUserInfo(userInfo);
                    // Saved after setUserInfo.
                    setUserInfoJson(body);
                } else if (postResponse.code.equals(PCode.A00001.getValue())) {
                    // On A00001 logout starts with no listener and nothing is saved; processing
                    // then continues below as it does for any other code.
                    Passport.INSTANCE.logout(null);
                }

                // Runs for every parsed response, whatever its code, and before the item is
                // emitted; initUserSession relies on this order to have the raw body ready in
                // onNext.
                if(responseCallback != null) responseCallback.onResult(body);
                return Observable.just(postResponse);
            }
        };
    }

    /**
     * 存储cookie, 请求用户信息, 成功后renew并存储用户信息
     *
     * @param doubleCallback 成功/失败信息的处理回调; 参数一返回PResponse数据, 参数二返回String原始数据;
     */

    public static void initUserSession(final String cookie,
                                       final String uidOrEmpty,
                                       final IDoubleCallback<PPostUserInfo.PRespBody> doubleCallback) {
        // A null or empty cookie ends the call at once: no request is sent and doubleCallback is
        // never called.
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        // 存储cookie
        Passport.INSTANCE.setAuthCookie(cookie);
        CookieManager2.sendSsoBroadcast(cookie);
        // The raw string of this request is kept for onNext. The renew consumer runs before onNext.
        final String[] rawBody = new String[1];
        // Errors from the request or the mapper skip the renew consumer and go straight to
        // onError.
        fetchUserInfo(cookie, uidOrEmpty, new IResponseCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        rawBody[0] = result;
                    }

                    // The mapper only ever calls onResult, so failures arrive through the
                    // observer's onError instead.
                    @Override
                    public void onFailed(Throwable e) {
                    }
                })
                .doOnNext(createRenewConsumer())
                .subscribe(new Observer<PResponse<PPostUserInfo.PRespBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PResponse<PPostUserInfo.PRespBody> body) {
                        if (doubleCallback != null) {
                            // The raw body of this request, whatever its code.
                            doubleCallback.onResult(body, rawBody[0]);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error("PManagerUserInfo", e.toString());
                        if (doubleCallback != null) {
                            doubleCallback.onFailed(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * @param responseCallback 接收原始响应字符串和请求失败的回调, 可为null;
     */
    public static void requestUserInfo(final String cookie, final String uidOrEmpty, final IResponseCallback<String> responseCallback) {
        fetchUserInfo(cookie, uidOrEmpty, responseCallback)
                .subscribe(new Observer<PResponse<PPostUserInfo.PRespBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Left empty because the mapper has already handed the raw string to
                    // responseCallback; only errors need handling here.
                    @Override
                    public void onNext(PResponse<PPostUserInfo.PRespBody> body) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error("PManagerUserInfo", e.toString());
                        if (responseCallback != null) {
                            responseCallback.onFailed(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The mapper sits before observeOn, so only the steps added after this call, such as doOnNext
     * and the observer, run on the main thread.
     */
    public static Observable<PResponse<PPostUserInfo.PRespBody>> fetchUserInfo(String cookie, String uidOrEmpty, IResponseCallback<String> responseCallback) {
        PPostUserInfo.PReqBody body = new PPostUserInfo.PReqBody(cookie, uidOrEmpty);
        return PHttpComman.getUserInfo(body)
                .flatMap(userInfoResponseMapper(responseCallback))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a raw Consumer so that it fits doOnNext without type arguments. On the A00000 code
     * it renews with the uid from the parsed user info and ignores any other code. In
     * initUserSession it runs after the mapper has already saved that user info.
     */
    public static Consumer createRenewConsumer() {
        return new Consumer<PResponse<PPostUserInfo.PRespBody>>() {
            @Override
            public void accept(PResponse<PPostUserInfo.PRespBody> postRespBodyPResponse) {
                renewIfSuccess(postRespBodyPResponse);
            }

            private void renewIfSuccess(PResponse<PPostUserInfo.PRespBody> response) {
                if (response.code.equals(PCode.A00000.getValue())) {
                    String uid = response.data.userinfo.uid;
                    L.debug("PManagerUserInfo", "renew: " + uid);
                    Passport.INSTANCE.renew(uid);
                }
            }
        };
    }
}
