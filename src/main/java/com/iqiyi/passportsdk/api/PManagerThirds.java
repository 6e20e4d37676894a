/*
 * Handles third-party login: loginByWechat and loginByQQToken send the authorization data to the
 * server, while loginWithQQ and getQQInfo run the QQ SDK flow. The QQ entry points store the
 * activity, callback and action name in singleton fields, and then startQQAuth opens the QQ
 * authorization UI using the Tencent instance the callback supplies. QQUiListener reads those
 * fields when results arrive. For "qq_login" it returns the authorization JSON; for "qq_info" it
 * first sets the token and openid, then requests user info through a second listener. Every ending
 * releases the Tencent resources, and a failure or cancel yields callback(null).
 */
package com.iqiyi.passportsdk.api;

import android.app.Activity;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.request.api.PHttpLogin;
import com.iqiyi.passportsdk.request.requestbody.PGetWechatLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostThirdPartyTokenLogin;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;
import com.iqiyi.passportsdk.utils.L;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 第三方登录管理类
 */
public enum PManagerThirds {

    INSTANCE;

    /**
     * The activity is held weakly, so a pending QQ flow does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;
    private IQQCallback qqCallback;
    private Tencent tencent;
    /**
     * Chooses what QQUiListener does after authorization. A later call overwrites it, along with
     * the stored callback and activity.
     */
    private String action;

    /**
     * 微信登录
     *
     * @param code     微信授权码
     * @param callback 回调接口
     */
    public void loginByWechat(String code, IDoubleCallback<PGetWechatLogin.PRespBody> callback) {
        // The union app value from the configs is sent with the WeChat code to identify the app to
        // the server.
        String unionApp = Passport.INSTANCE.configs().getUnionApp();
        PHttpLogin.wechatLogin(new PGetWechatLogin.PReqBody(code, unionApp))
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver<>(callback, PGetWechatLogin.PRespBody.class));
    }

    /**
     * QQ登录，获取QQ授权信息
     *
     * @param activity 传入的activity，获取授权结果辅助类
     * @param callback 回调接口，结果中获取QQ授权信息
     */
    public void loginWithQQ(Activity activity, IQQCallback callback) {
        L.debug("PManagerThirds:goQQLogin", "start login.");
        // The callback must be set before startQQAuth, because that is where the Tencent instance
        // comes from.
        qqCallback = callback;
        activityRef = new WeakReference<>(activity);
        action = "qq_login";
        startQQAuth();
    }

    /**
     * QQ第三方登录接口
     *
     * @param reqBody  请求参数
     * @param callback 回调接口
     */
    public void loginByQQToken(PPostThirdPartyTokenLogin.PReqBody reqBody, IDoubleCallback<PPostThirdPartyTokenLogin.PRespBody> callback) {
        PHttpLogin.qqLogin(reqBody).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoginObserver<>(callback, PPostThirdPartyTokenLogin.PRespBody.class));
    }

    /**
     * 先进行QQ授权，再获取QQ用户信息
     *
     * @param activity 传入的activity，获取授权结果辅助类
     * @param callback 回调，返回QQ用户信息
     */
    public void getQQInfo(Activity activity, IQQCallback callback) {
        L.debug("PManagerThirds:goQQInfo", "start get info.");
        qqCallback = callback;
        activityRef = new WeakReference<>(activity);
        action = "qq_info";
        startQQAuth();
    }

    private void startQQAuth() {
        // If the activity is already gone, the flow ends quietly and the callback is never
        // invoked.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (qqCallback != null) {
            tencent = qqCallback.getTencent();
            // Throws a NullPointerException with this message if the callback supplies no Tencent
            // instance.
            Objects.requireNonNull(tencent, "Must set getTencent() in IQQCallback, tencent can not be null.");
            // The "all" scope is requested. A listener created with true marks this as the
            // authorization step.
            tencent.login(activityRef.get(), "all", new QQUiListener(true));
        }
    }

    /**
     * QQ第三方登录回调接口
     */
    @Keep
    public interface IQQCallback {

        /**
         * 登录回调，包括开放平台授权登录回调
         *
         * @param jsonObject json
         */
        void callback(JSONObject jsonObject);

        /**
         * 提供用于QQ授权的Tencent实例
         *
         * @return Tencent
         */
        Tencent getTencent();
    }

    public class QQUiListener implements IUiListener {

        public boolean isLogin;

        /**
         * true marks the authorization step, and false marks the user-info step started after a
         * "qq_info" authorization.
         */
        public QQUiListener(boolean isLogin) {
            this.isLogin = isLogin;
        }

        @Override
        public void onComplete(Object response) {
            L.debug("PManagerThirds:" + action, "isLogin:" + isLogin + ",response is null.");
            // Any result that is not a JSONObject, including null, is treated as a failure below.
            if (response != null && response instanceof JSONObject) {
                JSONObject res = (JSONObject) response;
                L.debug("PManagerThirds:" + action, "isLogin:" + isLogin + ",success.");
                if (isLogin) {
                    // For "qq_login", the raw authorization JSON is the final result; no user info
                    // is requested.
                    if (action.equals("qq_login")) {
                        if (qqCallback != null) {
                            qqCallback.callback(res);
                        }
                        tencent.releaseResource();
                    } else if (action.equals("qq_info")) {
                        //QQToken初始化
                        tencent.setAccessToken(res.optString("access_token"), "" + res.optString("expires_in"));
                        tencent.setOpenId(res.optString("openid"));
                        //获取用户信息
                        UserInfo info = new UserInfo(activityRef.get(), tencent.getQQToken());
                        // Uses the token and openid just set on the shared Tencent instance.
                        // Resources are not released yet, because the false listener releases them
                        // once the info arrives.
                        info.getUserInfo(new QQUiListener(false));
                    }
                } else {
                    // In the user-info step, the result goes straight to the caller, and
                    // the Tencent resources are then released.
                    if (qqCallback != null) {
                        qqCallback.callback(res);
                    }
                    tencent.releaseResource();
                }
            } else {
                L.debug("PManagerThirds:" + action, "isLogin:" + isLogin + ",response is null.");
                if (qqCallback != null) {
                    qqCallback.callback(null);
                }
                tencent.releaseResource();
            }
        }

        @Override
        public void onError(UiError uiError) {
            L.error("PManagerThirds:" + action, "isLogin:" + isLogin + "," + uiError.toString());
            // Errors and cancels are both reported as callback(null), so the caller cannot tell
            // them apart.
            if (qqCallback != null) {
                qqCallback.callback(null);
            }
            tencent.releaseResource();
        }

        @Override
        public void onCancel() {
            L.error("PManagerThirds:" + action, "isLogin:" + isLogin + ", cancel.");
            if (qqCallback != null) {
                qqCallback.callback(null);
            }
            tencent.releaseResource();
        }
    }
}
