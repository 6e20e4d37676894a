/*
 * Sends account verification, real-name and environment-check requests and hands each result to a
 * caller callback on the Android main thread. verifyAccount picks one of four account requests by
 * PRealVerifyType and passes the callback to LoginObserver. verifyRealName and the private
 * checkEnvironment subscribe their own observers, which pass a non-null response to onResult and
 * any stream error to onFailed. The two public environment checks validate their identifiers,
 * build the request body and then share checkEnvironment. The single enum constant has no fields,
 * so nothing here keeps state.
 */
package com.iqiyi.passportsdk.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.request.api.PHttpAccount;
import com.iqiyi.passportsdk.request.api.PHttpUnsubcribe;
import com.iqiyi.passportsdk.request.requestbody.PPostEnvironmentVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostRealNameVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostRealVerifyAccount;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * 账号安全校验和重绑定
 */
public enum PManagerVerify {
    /**
     * Only constant; every method is static, so none of them needs INSTANCE.
     */
    INSTANCE;

    /**
     * Selects which of the four account requests getVerifyCall sends.
     */
    @Keep
    public enum PRealVerifyType {
        Bind, Switch, Verify, Register;
    }

    /**
     * Maps each type to its own request; a null type makes the switch throw NullPointerException
     * before any request is built.
     */
    private static Observable getVerifyCall(PRealVerifyType type, PPostRealVerifyAccount.PReqBody body) {
        switch (type) {
            case Bind:
                return PHttpAccount.realBindAccount(body);
            case Switch:
                return PHttpAccount.realSwitchAccount(body);
            case Verify:
                return PHttpAccount.realVerifyAccount(body);
            case Register:
                return PHttpAccount.realRegisterAccount(body);
        }
        // Java does not treat a switch on an enum as exhaustive, so a return is required after it;
        // with the four current constants this line is not reached.
        return PHttpAccount.realVerifyAccount(body);
    }

    public static void verifyAccount(PRealVerifyType type, PPostRealVerifyAccount.PReqBody body, final IDoubleCallback<PPostRealVerifyAccount.PRespBody> doubleCallback) {
        // observeOn moves delivery to the main thread, so LoginObserver, which is given the
        // callback and the response body class, receives the result there.
        getVerifyCall(type, body).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver<>(doubleCallback, PPostRealVerifyAccount.PRespBody.class));
    }

    /**
     * Shared by checkEnvironmentByEmail and checkEnvironmentByPhone once they have built the body;
     * results arrive on the main thread.
     */
    private static void checkEnvironment(PPostEnvironmentVerify.PReqBody body, final IResponseCallback<PResponse<PPostEnvironmentVerify.PRespBody>> responseCallback) {
        PHttpUnsubcribe.environmentCheck(body).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PResponse<PPostEnvironmentVerify.PRespBody>>() {
                    // The Disposable is not kept, so nothing here can cancel the subscription.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PResponse<PPostEnvironmentVerify.PRespBody> body) {
                        // A null response item becomes a NullPointerException with the message
                        // below and goes to onFailed, with no onResult call.
                        if (body == null) {
                            String errorMsg = "Environment request has returned a null object.";
                            L.error("PManagerVerify:environmentCheck", errorMsg);
                            responseCallback.onFailed(new NullPointerException(errorMsg));
                            return;
                        }
                        // Any non-null response goes to onResult whatever its code, so the caller
                        // must inspect the code itself.
                        if (responseCallback != null) {
                            responseCallback.onResult(body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error("PManagerVerify:environmentCheck", e.toString());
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
     * Follows the same pattern as checkEnvironment: the result arrives on the main thread, a null
     * item becomes a NullPointerException for onFailed, and any other item goes to onResult
     * regardless of its code.
     */
    public static void verifyRealName(PPostRealNameVerify.PReqBody body, final IResponseCallback<PResponse<PPostRealNameVerify.PRespBody>> responseCallback) {
        PHttpAccount.realNameValidate(body).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PResponse<PPostRealNameVerify.PRespBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PResponse<PPostRealNameVerify.PRespBody> body) {
                        if (body == null) {
                            String errorMsg = "RealNameValidate request has returned a null object.";
                            L.error("PManagerVerify:realNameVerify", errorMsg);
                            responseCallback.onFailed(new NullPointerException(errorMsg));
                            return;
                        }
                        if (responseCallback != null) {
                            responseCallback.onResult(body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error("PManagerVerify:realNameVerify", e.toString());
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
     * Rejects a null or empty email before any request and reports a NullPointerException to the
     * callback when one is given; verifyToken is not checked and is passed through as it is.
     */
    public static void checkEnvironmentByEmail(String email, String verifyToken, int verifyRst, final IResponseCallback<PResponse<PPostEnvironmentVerify.PRespBody>> responseCallback) {
        if (TextUtils.isEmpty(email)) {
            String errorMsg = "Arguments can not be null.";
            L.error("PManagerVerify:envByEmail", errorMsg);
            if (responseCallback != null) {
                responseCallback.onFailed(new NullPointerException(errorMsg));
            }
            return;
        }
        // In the phone variant the first two positions hold the country code and the phone number;
        // here they are empty strings and the email fills the third. verifyRst is sent as its
        // decimal text, so 1 becomes "1".
        PPostEnvironmentVerify.PReqBody body = new PPostEnvironmentVerify.PReqBody("", "", email, String.valueOf(verifyRst), verifyToken);
        checkEnvironment(body, responseCallback);
    }

    /**
     * Both countryCode and phoneNumber must be non-empty; if either is null or empty, the callback
     * gets a NullPointerException and no request is sent.
     */
    public static void checkEnvironmentByPhone(String countryCode, String phoneNumber, String verifyToken, int verifyRst, final IResponseCallback<PResponse<PPostEnvironmentVerify.PRespBody>> responseCallback) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            String errorMsg = "Arguments can not be null.";
            L.error("PManagerVerify:envByPhone", errorMsg);
            if (responseCallback != null) {
                responseCallback.onFailed(new NullPointerException(errorMsg));
            }
            return;
        }
        // The email position is null here, unlike the empty strings the email variant puts in the
        // phone positions.
        PPostEnvironmentVerify.PReqBody body = new PPostEnvironmentVerify.PReqBody(countryCode, phoneNumber, null, String.valueOf(verifyRst), verifyToken);
        checkEnvironment(body, responseCallback);
    }

}
