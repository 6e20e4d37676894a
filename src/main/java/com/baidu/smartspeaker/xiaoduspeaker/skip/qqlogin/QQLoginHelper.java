/*
 * Runs a QQ login in two SDK requests and reports a LoginInfo to a LoginCallback. The constructor
 * creates the Tencent instance and calls login() at once. LoginListener takes the token reply,
 * fills loginInfo and the Tencent instance, then calls fetchUserInfo(); UserInfoListener adds the
 * profile reply as userInfo before invoking the callback. Both listeners extend UiListenerAdapter,
 * which maps the SDK's complete, cancel and error events to a JSONObject with a status field and
 * passes it to onResult. loginInfo is created only by the first step and shared with the second,
 * so the profile request must follow a login reply.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.BaseApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginHelper {

    /**
     * Set in the constructor and nulled by release(). login() and fetchUserInfo() guard only on
     * activity, so release() clears both together.
     */
    public Tencent tencent;
    public static final String APP_ID_RELEASE = "YOUR_QQ_APP_ID_RELEASE";
    public static final String APP_ID_DEBUG = "YOUR_QQ_APP_ID_DEBUG";
    public Activity activity;
    public static final String TAG = "QQLoginHelper";

    /**
     * Every use of callback in this class is null-checked, so after release() a late SDK reply
     * reports nothing.
     */
    public LoginCallback callback;
    public IUiListener loginListener = new LoginListener();
    public IUiListener userInfoListener = new UserInfoListener();
    public LoginInfo loginInfo;
    /**
     * Copied into LoginInfo.loginType on a successful token reply.
     */
    public static final String LOGIN_TYPE_QQ = "2";

    /**
     * Login starts right away. isJalvozoApp decides which id goes to createInstance.
     */
    public QQLoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The same isJalvozoApp test picks appId in LoginListener, so both places must stay in
        // step.
        if (BaseApplication.Companion.isJalvozoApp()) {
            tencent = Tencent.createInstance(APP_ID_RELEASE, activity);
        } else {
            tencent = Tencent.createInstance(APP_ID_DEBUG, activity);
        }
        login();
    }

    /**
     * Turns the three IUiListener events into one onResult(JSONObject) call whose status field
     * holds a LoginInfo status; subclasses override only onResult.
     */
    public class UiListenerAdapter implements IUiListener {
        @Override
        public void onCancel() {
            JSONObject response = new JSONObject();
            try {
                response.put("status", LoginInfo.STATUS_CANCEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onResult(response);
        }

        public void onResult(JSONObject result) {
        }

        @Override
        public void onComplete(Object response) {

            // A null or empty reply returns without calling onResult, so no callback fires and the
            // login stays pending.
            if (response == null) {
                return;
            }
            // The SDK reply itself gets the status field added, so the token fields and status
            // reach onResult in one object.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                return;
            }
            try {
                jsonResponse.put("status", LoginInfo.STATUS_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onResult(jsonResponse);
        }

        @Override
        public void onError(UiError uiError) {
            new StringBuilder().append("onError: ").append(uiError.errorDetail);
            JSONObject response = new JSONObject();
            try {
                response.put("status", LoginInfo.STATUS_ERROR);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onResult(response);
        }
    }

    /**
     * Copies the token, expiry and openid onto the Tencent instance, where fetchUserInfo later
     * reads them through getQQToken(). A missing key throws and is swallowed, and an empty value
     * skips the update, so in either case the instance gets no token.
     */
    public final void setTokenFromJson(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            new StringBuilder().append("initOpenidAndToken error:").append(e.getMessage());
        }
    }

    /**
     * 登录
     */
    public final void login() {
        if (activity == null) {
            return;
        }
        // The reply arrives on loginListener; "all" is passed as the SDK's permission scope.
        tencent.login(activity, "all", loginListener);
    }

    /**
     * After this, login() and fetchUserInfo() return at once because activity is null, and the
     * listeners skip the callback.
     */
    public void release() {
        tencent = null;
        activity = null;
        callback = null;
    }

    public class LoginListener extends UiListenerAdapter {
        @Override
        public void onResult(JSONObject response) {
            // A new LoginInfo is made for each reply, so fields from an earlier attempt are not
            // carried over.
            loginInfo = new LoginInfo();
            if (response == null) {
                loginInfo.setStatus(LoginInfo.STATUS_ERROR);
                if (callback != null) {
                    callback.onLoginResult(loginInfo);
                }
                return;
            }
            new StringBuilder().append("loginListener:").append(response.toString());
            try {
                String status = response.getString("status");
                loginInfo.setStatus(status);
                // On success the callback is deferred to UserInfoListener. If activity was
                // released in the meantime, fetchUserInfo returns and no result is sent.
                if (status.equals(LoginInfo.STATUS_SUCCESS)) {
                    loginInfo.setAccessToken(response.getString("access_token"));
                    // expires_in is in seconds: with 3600 at time T ms, the stored value is T +
                    // 3600000. A missing or non-numeric value throws JSONException and is reported
                    // as STATUS_ERROR.
                    loginInfo.setExpireTime((System.currentTimeMillis() + (response.getInt("expires_in") * 1000L)) + "");
                    loginInfo.setAppId(BaseApplication.Companion.isJalvozoApp() ? APP_ID_RELEASE : APP_ID_DEBUG);
                    loginInfo.setOpenId(response.getString("openid"));
                    loginInfo.setLoginType(LOGIN_TYPE_QQ);
                    setTokenFromJson(response);
                    fetchUserInfo();
                } else if (callback != null) {
                    callback.onLoginResult(loginInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loginInfo.setStatus(LoginInfo.STATUS_ERROR);
                if (callback != null) {
                    callback.onLoginResult(loginInfo);
                }
            }
        }

    }

    /**
     * 拉取腾讯用户资料
     */
    public final void fetchUserInfo() {
        if (activity == null) {
            return;
        }
        // getQQToken() carries the token and openid stored by setTokenFromJson, and the profile
        // reply goes to userInfoListener.
        UserInfo info = new UserInfo(activity, tencent.getQQToken());
        info.getUserInfo(userInfoListener);
    }

    public class UserInfoListener extends UiListenerAdapter {
        @Override
        public void onResult(JSONObject response) {
            if (response == null) {
                loginInfo.setStatus(LoginInfo.STATUS_ERROR);
                if (callback != null) {
                    callback.onLoginResult(loginInfo);
                }
                return;
            }
            new StringBuilder().append("getUserInfoListener:").append(response.toString());
            try {
                String status = response.getString("status");
                // loginInfo.status is already STATUS_SUCCESS from LoginListener, so success here
                // leaves it unchanged.
                if (status.equals(LoginInfo.STATUS_SUCCESS)) {
                    WritableMap userInfo = Arguments.createMap();
                    userInfo.putString("nickname", response.getString("nickname"));
                    // A missing nickname or figureurl_qq_2 throws, and the catch reports
                    // STATUS_ERROR even though the token fields are filled.
                    userInfo.putString("head_img", response.getString("figureurl_qq_2"));
                    loginInfo.setUserInfo(userInfo);
                    if (callback != null) {
                        callback.onLoginResult(loginInfo);
                    }
                } else {
                    // A cancel or error from the profile request replaces the earlier success
                    // status, but the token fields stay set.
                    loginInfo.setStatus(status);
                    if (callback != null) {
                        callback.onLoginResult(loginInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loginInfo.setStatus(LoginInfo.STATUS_ERROR);
                if (callback != null) {
                    callback.onLoginResult(loginInfo);
                }
            }
        }
    }
}
