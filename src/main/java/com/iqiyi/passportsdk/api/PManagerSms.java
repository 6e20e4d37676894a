/*
 * Handles SMS login: requestAreaCode fetches the supported area codes and caches them, sendSms
 * checks a number's area code against that cache before sending a verification SMS, and smsLogin
 * submits the code for login. The cached country list is the only shared state. Until
 * requestAreaCode has succeeded, the list is empty and every area code passes the check. An
 * unsupported code never reaches the network; instead the caller receives a built P00402 response
 * through onResult.
 */
package com.iqiyi.passportsdk.api;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.config.PAreas;
import com.iqiyi.passportsdk.config.PCountry;
import com.iqiyi.passportsdk.request.PCode;
import com.iqiyi.passportsdk.request.PRequest;
import com.iqiyi.passportsdk.request.api.PHttpComman;
import com.iqiyi.passportsdk.request.api.PHttpLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostAreaCode;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsAuthSend;
import com.iqiyi.passportsdk.request.requestbody.PPostSmsLogin;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送短信
 */
public enum PManagerSms {

    INSTANCE;

    /**
     * Flattened list of every country from the last successful area-code response. It is replaced
     * as a whole, never merged, on each update.
     */
    private List<PCountry> countries;

    public void requestAreaCode(PPostAreaCode.PReqBody reqBody, final IAreaCode callback) {
        // A missing body is logged, and the default body is sent instead.
        if (reqBody == null) {
            L.error("PManagerSms:areaCode", "Request body is null");
            reqBody = new PPostAreaCode.PReqBody();
        }
        // No observeOn here, so the callback runs on the thread that delivers the response.
        PHttpComman.getAreaCode(reqBody).subscribe(new Observer<PResponse<PPostAreaCode.PRespBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PResponse<PPostAreaCode.PRespBody> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                L.error("PManagerSms:areaCode", e.toString());
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(PResponse<PPostAreaCode.PRespBody> response) {
                if (callback != null) {
                    // A reply without data still reaches onResult, but it leaves the previous
                    // country cache untouched.
                    if (response == null) {
                        //Response为空则一定请求异常,这里直接回调onFailed
                        L.debug("PManagerSms:areaCode", "Response is null");
                        callback.onFailed(new Throwable("Response is null"));
                        return;
                    }
                    if (response.data != null) {
                        updateCountries(response);
                    }
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * 缓存国家的区号信息,后续发送短信时使用
     *
     * @param response 区号回调信息
     */
    private void updateCountries(PResponse<PPostAreaCode.PRespBody> response) {
        // A new list is built from each area group's values in order. For example, groups [[A, B],
        // [C]] become [A, B, C].
        countries = new ArrayList<>();
        for (PAreas areas : response.data.areas) {
            countries.addAll(areas.value);
        }
    }

    /**
     * 判断是不是支持的地区区号，区号列表为空时视为支持
     *
     * @param country_code 区号
     * @return boolean 是否支持
     */
    private boolean isSupportedArea(String country_code) {
        // Before requestAreaCode has filled the cache, this check lets every code through instead
        // of blocking SMS.
        if (countries == null || countries.isEmpty()) {
            L.error("PManagerSms:isSupportArea", "Country list is empty.");
            return true;
        }
        for (PCountry country : countries) {
            // The comparison is an exact string match, so the acode must be stored without "+" for
            // "86" to match.
            if (country.acode.equals(country_code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送短信
     *
     * @param reqBody  发送短信请求参数
     * @param callback 发送短信网络请求回调
     */
    public void sendSms(PPostSmsAuthSend.PReqBody reqBody, final IResponseCallback<PResponse<PPostSmsAuthSend.PRespBody>> callback) {
        // A null body is only logged; the callback is never invoked.
        if (reqBody == null) {
            L.error("PManagerSms:sendSms", "Request body is null");
            return;
        }
        // The "+" is removed before signing, so both the signature and the support check use the
        // same value; for example, "+86" becomes "86".
        reqBody.area_code = reqBody.area_code.replace("+", "");
        reqBody.sign();
        // Rejection happens after signing, so the body is signed even when no request is sent.
        if (!isSupportedArea(reqBody.area_code)) {
            L.error("PManagerSms:sendSms", "Do not support this area code.");
            //需要告诉用户,不支持对应地区的短信
            if (callback != null) {
                PResponse<PPostSmsAuthSend.PRespBody> res = new PResponse<>();
                res.code = PCode.P00402.getValue();
                res.msg = PCode.P00402.getMsg();
                callback.onResult(res);
            }
            return;
        }
        // PRequest performs the network call and delivers the typed response to the callback.
        PRequest<PResponse<PPostSmsAuthSend.PRespBody>> smsrequest = new PRequest<>(PHttpLogin.sendSms(reqBody), callback);
        smsrequest.doRequest();
    }

    /**
     * 短信验证码认证登录
     *
     * @param reqBody  登录请求参数
     * @param callback 短信验证码认证登录网络请求回调
     */
    public void smsLogin(PPostSmsLogin.PReqBody reqBody, IDoubleCallback<PPostSmsLogin.PRespBody> callback) {
        if (reqBody == null) {
            L.debug("PManagerSms:smsLogin", "reqBody is null.");
            return;
        }
        // LoginObserver receives the result on the main thread and parses data as
        // PPostSmsLogin.PRespBody for the callback.
        PHttpLogin.smsLogin(reqBody).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoginObserver<>(callback, PPostSmsLogin.PRespBody.class));
    }

    @Keep
    public interface IAreaCode {

        /**
         * 请求服务器返回结果
         *
         * @param response response
         */
        void onResult(PResponse<PPostAreaCode.PRespBody> response);

        /**
         * 请求异常及failed处理
         *
         * @param error error
         */
        void onFailed(Throwable error);
    }

    @Keep
    public interface ISmsCallback {

        /**
         * 请求服务器返回验证码状态结果
         *
         * @param response 服务端返回的验证码信息
         */
        void onResult(PResponse response);

        /**
         * http请求异常处理回调
         *
         * @param error 异常信息
         */
        void onFailed(Throwable error);

        /**
         * 服务器端返回错误码,客户端需要区分异常,这里专门处理服务器返回的错误码
         *
         * @param response 服务器返回的信息
         */
        void onTrouble(PResponse response);
    }
}
