/*
 * Wraps the sapi2 account SDK for JS under the name "Passport": reading the bduss session,
 * fetching a device stoken, SMS web login, logout and OAuth. Progress is reported two ways: an
 * event named "BaiduPassportModule" whose "eventType" field tells the stage, and a one-shot
 * Callback for the result. login and finish share state: a successful login keeps the SDK's
 * WebAuthResult because the login page is told not to close itself, and JS later calls finish to
 * close it. When anonymous login is enabled, login returns at once and oauth answers with a fixed
 * token.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.evnonex.common.Logger;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.OAuthResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import app.download2.AnonymousLoginState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Passport extends ReactContextBaseJavaModule {

    private static final String TAG = "PassportModule";
    private ReactApplicationContext reactContext;
    /**
     * Holds the JS callback of a pending web login; cleared once the SDK reports success or
     * failure, and replaced if login is called again before then.
     */
    private Callback loginCallback = null;
    /**
     * Set by a successful web login and consumed by finish.
     */
    private WebAuthResult webAuthResult;

    public Passport(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    private void sendEvent(String eventName, @Nullable WritableMap params) {
        // Uses RCTNativeAppEventEmitter, so JS must listen on the native app event emitter rather
        // than the device event emitter used by the other modules.
        reactContext.getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return "Passport";
    }


    @ReactMethod
    public void finish(final int delay) {
        Logger.i(TAG, "finish");
        // The field is cleared before posting, so a second finish call with no new login does
        // nothing; the activity is closed on the main thread after delay milliseconds, e.g. 500
        // waits half a second.
        if (webAuthResult != null) {
            final WebAuthResult result = webAuthResult;
            webAuthResult = null;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    result.finishActivity();
                }
            }, delay);

        }
    }

    @ReactMethod
    public void getBduss(final Callback callback) {
        if (callback == null) {
            return;
        }
        // Passes the session value through unchanged, without the emptiness check getDeviceStoken
        // makes.
        callback.invoke(SapiAccountManager.getInstance().getSession("bduss"));
    }

    @ReactMethod
    public void getDeviceStoken(final Callback callback) {
        if (callback == null) {
            return;
        }
        String bduss = SapiAccountManager.getInstance().getSession("bduss");

        // Each outcome below ends in one callback call: the stoken on success, otherwise an empty
        // string (no bduss, missing map, missing entry, or SDK failure).
        if (TextUtils.isEmpty(bduss)) {
            callback.invoke("");
        } else {
            List<String> tplList = new ArrayList<String>();
            // Only this one tpl is requested, and its entry is the one read back from the result
            // map.
            tplList.add("superxiaodu");
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
                @Override
                public void onSuccess(GetTplStokenResult tplStokenResult) {
                    if (tplStokenResult == null || tplStokenResult.tplStokenMap == null) {
                        Logger.e(TAG, "tplStokenMap is null");
                        callback.invoke("");
                        return;
                    }
                    //成功获取stoken列表
                    Map<String, String> tplStokenMap = tplStokenResult.tplStokenMap;
                    String stoken = tplStokenMap.get("superxiaodu");
                    if (!TextUtils.isEmpty(stoken)) {
                        callback.invoke(stoken);
                    } else {
                        Logger.e(TAG, "stoken is null");
                        callback.invoke("");
                    }

                }

                @Override
                public void onFailure(GetTplStokenResult tplStokenResult) {
                    Logger.e(TAG, "getTplStokenResult failure:ResultCode:" + tplStokenResult.getResultCode() + ",failureType:" + tplStokenResult.failureType);
                    callback.invoke("");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

            }, bduss, tplList);
        }

    }

    @ReactMethod
    public void isLogin(final Callback callback) {
        Logger.i(TAG, "isLogin");
        if (callback == null) {
            return;
        }
        callback.invoke(SapiAccountManager.getInstance().isLogin());
    }

    @ReactMethod
    public void login(final Callback callback) {
        Logger.i(TAG, "login");
        // With anonymous login enabled this returns before emitting anything or invoking the
        // callback.
        if (AnonymousLoginState.INSTANCE.getLoginEnabled()) {
            return;
        }
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("eventType", "BaiduPassportStartLogin");
        // The start event is emitted even when an existing session short-circuits the login below,
        // so JS sees start then success in that case.
        sendEvent("BaiduPassportModule", writableMap);

        String session = SapiAccountManager.getInstance().getSession("bduss");
        // An existing non-empty bduss counts as logged in: the callback gets it at once and no
        // login page opens.
        if (session != null && session.length() > 0) {
            callback.invoke(session);
            writableMap = new WritableNativeMap();
            writableMap.putString("eventType", "BaiduPassportLoginSuccess");
            sendEvent("BaiduPassportModule", writableMap);
            return;
        }
        loginCallback = callback;
        PassportSDK passportSDK = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        webLoginDTO.loginType = "extra_login_with_sms";
        webLoginDTO.extraParams.add(SapiWebView.EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER);
        // Keeps the login activity open after success; it is closed only when JS calls finish,
        // which uses the WebAuthResult stored in onSuccess.
        webLoginDTO.finishActivityAfterSuc = false;

        passportSDK.startLogin(this.reactContext.getApplicationContext(), new WebAuthListener() {
            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
                Logger.i(TAG, "beforeSuccess");
            }

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                Logger.i(TAG, "onSuccess");
                WritableMap writableMap = new WritableNativeMap();
                writableMap.putString("eventType", "BaiduPassportLoginSuccess");
                sendEvent("BaiduPassportModule", writableMap);

                Passport.this.webAuthResult = webAuthResult;

                // The callback gets the session read at this point, not anything taken from
                // webAuthResult.
                String session = SapiAccountManager.getInstance().getSession("bduss");
                if (loginCallback != null) {
                    Logger.i(TAG, "onSuccess callback JS");
                    loginCallback.invoke(session);
                    loginCallback = null;
                }
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                Logger.i(TAG, "onFailure");
                // Without a pending callback the failure is only logged; no failed event is
                // emitted.
                if (loginCallback != null) {
                    Logger.i(TAG, "onFailure callback JS");
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putString("eventType", "BaiduPassportLoginFailed");
                    sendEvent("BaiduPassportModule", writableMap);
                    loginCallback.invoke("");
                    loginCallback = null;
                }
            }

        }, webLoginDTO);
    }

    @ReactMethod
    public void logout() {
        Logger.i(TAG, "logout");
        // Only the SDK session is cleared; no event is emitted, and any stored WebAuthResult or
        // pending callback is left as is.
        SapiAccountManager.getInstance().logout();
    }

    @ReactMethod
    public void oauth(String appID, final Callback callback) {
        Logger.i(TAG, "oauth");
        // Anonymous mode answers with the fixed access token "AnonymousLogin" and none of the
        // other fields the real success path sets.
        if (AnonymousLoginState.INSTANCE.getLoginEnabled()) {
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("eventType", "BaiduPassportOauthSuccess");
            sendEvent("BaiduPassportModule", writableMap);

            WritableMap writableMap1 = new WritableNativeMap();
            writableMap1.putString("accessToken", "AnonymousLogin");
            callback.invoke(writableMap1);
            return;
        }
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        if (TextUtils.isEmpty(bduss)) {
            Logger.e(TAG, "oauth error , bduss is empty !!");
            CrabSDK.onEvent("Bduss empty error",
                    "passport oauth : bduss empty");
            WritableMap writableMap = new WritableNativeMap();
            // Error code "1000" marks the empty-bduss case; an SDK failure below carries only
            // eventType, with its result code and message just logged.
            writableMap.putString("errorCode", "1000");
            writableMap.putString("errorMsg", "oauth error , bduss is empty !!");
            writableMap.putString("eventType", "BaiduPassportOauthFailed");

            // A native map is consumed when passed across the bridge, so a separate copy is made
            // for the callback before the original is emitted.
            WritableMap writableMap2 = new WritableNativeMap();
            writableMap2.merge(writableMap);
            sendEvent("BaiduPassportModule", writableMap);

            callback.invoke(writableMap2);
        } else {
            // The SDK is asked for a token for appID using the current bduss; onStart emits the
            // start event, so JS sees start and then success or failed.
            SapiAccountManager.getInstance().getAccountService().oauth(new SapiCallback<OAuthResult>() {
                @Override
                public void onStart() {
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putString("eventType", "BaiduPassportStartOauth");
                    sendEvent("BaiduPassportModule", writableMap);
                }

                @Override
                public void onSuccess(OAuthResult oAuthResult) {
                    Logger.i(TAG, "oauth onSuccess");
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putString("eventType", "BaiduPassportOauthSuccess");
                    sendEvent("BaiduPassportModule", writableMap);

                    WritableMap writableMap1 = new WritableNativeMap();
                    writableMap1.putString("accessToken", oAuthResult.accessToken);
                    writableMap1.putString("refreshToken", oAuthResult.refreshToken);
                    writableMap1.putString("sessionSecret", oAuthResult.sessionSecret);
                    writableMap1.putString("sessionKey", oAuthResult.sessionKey);
                    // expiresIn is passed as an int; the other four values as strings.
                    writableMap1.putInt("expiresIn", oAuthResult.expiresIn);
                    callback.invoke(writableMap1);
                }

                @Override
                public void onFailure(OAuthResult oAuthResult) {
                    Logger.i(TAG, "oauth onFailure");
                    WritableMap writableMap = new WritableNativeMap();
                    Logger.e(TAG, "getResultCode:" + oAuthResult.getResultCode());
                    Logger.e(TAG, "getResultMsg:" + oAuthResult.getResultMsg());
                    writableMap.putString("eventType", "BaiduPassportOauthFailed");

                    WritableMap writableMap2 = new WritableNativeMap();
                    writableMap2.merge(writableMap);
                    sendEvent("BaiduPassportModule", writableMap);

                    callback.invoke(writableMap2);
                }

                @Override
                public void onFinish() {
                }
            }, bduss, appID);
        }
    }

}
