/*
 * Exposes the passport SDK to React Native JavaScript as the Passport module, covering login,
 * finishing the login page, logout, login checks, OAuth and session lookup. Most steps also emit
 * an event on the BaiduPassportModule channel, each carrying an eventType field. login keeps the
 * JS callback in loginCallback until the SDK's web login reports success or failure, and a
 * successful login stores its WebAuthResult so a later finish call can close the login page. oauth
 * exchanges the current bduss session and a consumer key for tokens, which it returns to its
 * callback as a map.
 */
package com.jalvozo.smartspeaker.js2native.passport;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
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

public class Passport extends ReactContextBaseJavaModule {
    private static final String TAG = "PassportModule";
    /**
     * Used by sendEvent to reach the JS event emitter and by login for the application context.
     */
    private ReactApplicationContext reactContext;

    /**
     * Set by a successful web login and cleared once finish closes the login page; null means
     * there is nothing to close.
     */
    private WebAuthResult webAuthResult;

    public Passport(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

    }

    /**
     * Pending JS callback between login and the SDK listener; it is cleared after one invoke, so
     * the listener answers each stored callback at most once.
     */
    private Callback loginCallback = null;
    /**
     * 启动登录
     *
     * @param callback 登录回调
     */
    @ReactMethod
    public void login(final Callback callback){
        Log.i(TAG,this+"login");
        WritableMap map = new WritableNativeMap();
        map.putString("eventType", "BaiduPassportStartLogin");
        sendEvent("BaiduPassportModule",map);

        // A non-empty bduss means the user is already logged in, so the callback receives the
        // session and a success event follows without opening the login page.
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        if (bduss != null && bduss.length() > 0) {
            callback.invoke(bduss);

            // 已经登录，发登录成功事件
            WritableMap map2 = new WritableNativeMap();
            map2.putString("eventType", "BaiduPassportLoginSuccess");
            sendEvent("BaiduPassportModule",map2);

            return;
        }

        // A second login before the first completes overwrites this, so only the latest callback
        // hears the result.
        loginCallback = callback;
        PassportSDK passportSDK = PassportSDK.getInstance();
        WebLoginDTO dto = new WebLoginDTO();
        // 登录时的默认展示内容为短信登录
        dto.loginType = "extra_login_with_sms";
        // 开启海外手机号码登录
        dto.extraParams.add(SapiWebView.EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER);
        // The login page stays open after success; JS has to call finish to close it.
        dto.finishActivityAfterSuc = false;
        passportSDK.startLogin(reactContext.getApplicationContext(), new WebAuthListener() {
            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                Log.i(TAG,Passport.this+"onSuccess");

                WritableMap map = new WritableNativeMap();
                map.putString("eventType", "BaiduPassportLoginSuccess");
                sendEvent("BaiduPassportModule",map);

                // Kept only so finish can close the login page later.
                Passport.this.webAuthResult = webAuthResult;
                // JS receives the bduss read fresh from the session, not the result object.
                String bduss = SapiAccountManager.getInstance().getSession("bduss");
                // success

                if (loginCallback != null){
                    Log.i(TAG,Passport.this+"onSuccess callback JS");
                    loginCallback.invoke(bduss);
                    loginCallback = null;
                }
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                Log.i(TAG,Passport.this+"onFailure");
                // With no callback pending, a failure is only logged and no failure event is sent.
                if (loginCallback != null){
                    Log.i(TAG,Passport.this+"onFailure callback JS");

                    WritableMap map = new WritableNativeMap();
                    map.putString("eventType", "BaiduPassportLoginFailed");
                    sendEvent("BaiduPassportModule",map);

                    // An empty string marks failure, matching the non-empty test login uses for an
                    // existing session.
                    loginCallback.invoke("");
                    loginCallback = null;
                }
            }

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
                Log.i(TAG,Passport.this+"beforeSuccess");
            }
        }, dto);
    }

    /**
     * 完成登录流程，当登录成功后，需要调用此方法以结束账户登录流程。帐号体系会关闭登录页面。
     * @param delayMillis 延迟几毫秒以后再完成登录流程
     */
    @ReactMethod
    public void finish(int delayMillis){
        Log.i(TAG,this+"finish");
        // Nothing is posted unless a successful login left a result; the task checks again because
        // an earlier finish may have closed and cleared it before this one runs.
        if (webAuthResult != null){
            // Runs on the main thread after delayMillis, for example 500 closes the page half a
            // second after the call.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webAuthResult != null) {
                        webAuthResult.finishActivity();
                        webAuthResult = null;
                    }
                }
            },delayMillis);
        }
    }

    /**
     * 退出登录
     */
    @ReactMethod
    public void logout(){
        Log.i(TAG,this+"logout");
        SapiAccountManager.getInstance().logout();
    }

    @ReactMethod
    public void isLogin(final Callback callback){
        Log.i(TAG,this+"isLogin");
        if (callback == null){
            return;
        }
        // The callback gets the SDK's login flag rather than the session string.
        callback.invoke(SapiAccountManager.getInstance().isLogin());
    }

    @ReactMethod
    public void oauth(String consumerKey, final Callback callback) {
        Log.i(TAG,this+"oauth");
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        // With no session no request is made: JS gets errorCode 1000 both in an event and in the
        // callback.
        if (TextUtils.isEmpty(bduss)) {
            Log.e(TAG, "oauth error , bduss is empty !!");
            CrabSDK.onEvent("Bduss empty error", "passport oauth : bduss empty");
            WritableMap map = new WritableNativeMap();
            map.putString("errorCode", "1000");
            map.putString("errorMsg", "oauth error , bduss is empty !!");
            map.putString("eventType","BaiduPassportOauthFailed");

            // A copy is made with merge because a native map handed to the bridge through emit or
            // invoke is consumed, so one map cannot serve both.
            WritableMap map2 = new WritableNativeMap();
            map2.merge(map);
            sendEvent("BaiduPassportModule",map);
            callback.invoke(map2);
            return;
        }

        SapiCallback<OAuthResult> oAuthCallback = new SapiCallback<OAuthResult>() {
            @Override
            public void onSuccess(OAuthResult result) {
                Log.i(TAG,Passport.this+"oauth onSuccess");

                WritableMap map = new WritableNativeMap();
                map.putString("eventType", "BaiduPassportOauthSuccess");
                sendEvent("BaiduPassportModule",map);

                WritableMap map2 = new WritableNativeMap();
                // Each token field is copied into the map, with expiresIn passed as an int.
                map2.putString("accessToken", result.accessToken);
                map2.putString("refreshToken", result.refreshToken);
                map2.putString("sessionSecret", result.sessionSecret);
                map2.putString("sessionKey", result.sessionKey);
                map2.putInt("expiresIn", result.expiresIn);
                callback.invoke(map2);
            }

            @Override
            public void onFailure(OAuthResult result) {
                Log.i(TAG,Passport.this+"oauth onFailure");
                // fail
                Log.e("Passport", "getResultCode:" + result.getResultCode());
                Log.e("Passport", "getResultMsg:" + result.getResultMsg());

                WritableMap map = new WritableNativeMap();
                map.putString("eventType", "BaiduPassportOauthFailed");

                WritableMap map2 = new WritableNativeMap();
                map2.merge(map);
                sendEvent("BaiduPassportModule",map);
                callback.invoke(map2);
            }

            @Override
            public void onStart() {
                // The start event is emitted when the SDK reports that the request began; onFinish
                // does nothing.
                WritableMap map = new WritableNativeMap();
                map.putString("eventType", "BaiduPassportStartOauth");
                sendEvent("BaiduPassportModule",map);
            }

            @Override
            public void onFinish() {

            }
        };

        // Results arrive later through oAuthCallback.
        SapiAccountManager.getInstance().getAccountService().oauth(oAuthCallback, bduss, consumerKey);

    }

    @ReactMethod
    public void getBduss(final Callback callback){
        if (callback == null){
            return;
        }
        // Passes the raw session value on, without the empty check that login and oauth apply.
        callback.invoke(SapiAccountManager.getInstance().getSession("bduss"));
    }

    private void sendEvent(String eventName,
                           @Nullable WritableMap params) {
        // Emits params under eventName on the app event emitter; every call in this class uses
        // BaiduPassportModule.
        reactContext
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module.
        return "Passport";
    }
}
