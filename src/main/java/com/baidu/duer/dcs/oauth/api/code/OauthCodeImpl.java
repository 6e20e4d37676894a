/*
 * Implements IOauth with an authorization-code login. getToken returns a valid stored token at
 * once, refreshes from saved cookies when an expired token exists, or opens AuthDialog for a
 * browser login when none is stored. Login results pass from AuthDialog to AuthorizeListener, then
 * to AccessTokenClient and LoginNetCallback. Refresh results pass through RefreshNetCallback. Both
 * paths store the token in the shared accessTokenManager and post the caller's callback to a
 * main-looper handler. clearAccessToken wipes the saved preferences and WebView cookies and
 * replaces the manager.
 */
package com.baidu.duer.dcs.oauth.api.code;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.AccessTokenClient;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.lang.ref.WeakReference;

@KeepClassAll
public class OauthCodeImpl implements IOauth {

    private static final String LOG_TAG = "BaiduOauth";

    private static final String DISPLAY_STRING = "mobile";

    private static final String OAUTHORIZE_URL = "https://openapi.baidu.com/oauth/2.0/authorize";
    private static final String[] DEFAULT_PERMISSIONS = {"basic"};

    public static final String REFRESH_URI =
            "https://jalvozo.baidu.com/saiya/device/refreshToken";
    public static final String REDIRECT_URI =
            "https://jalvozo.baidu.com/saiya/device/oauthCallback?client_id=YOUR_CLIENT_ID";
    public static final String SUCCESS_URI = "bdconnect://success";
    public static final String CANCEL_URI = "bdconnect://cancel";

    /**
     * These three fields are package-private so the callback and runnable classes can reach them
     * through impl.
     */
    AccessTokenClient accessTokenNetUtil;// 与互联网交互工具
    CookieTokenManager accessTokenManager;// cookie 管理器类
    /**
     * Bound to the main looper, so the callbacks reach callers on the main thread whatever thread
     * the network reply arrives on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private String clientId;
    /**
     * Held weakly so this object does not keep a closed activity alive. getToken reports "Activity
     * is null" once it has been collected.
     */
    private WeakReference<Activity> activity;
    /**
     * Sent as the state parameter at login and with every refresh request.
     */
    private String cuid;

    public OauthCodeImpl(String clientId, Activity activity) {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("CLIENT_ID is  null ！");
        }
        this.clientId = clientId;
        this.activity = new WeakReference<>(activity);
        this.cuid = CommonUtil.getDeviceUniqueID();

        accessTokenManager = new CookieTokenManager();
        accessTokenNetUtil = new AccessTokenClient(clientId);
    }


    /**
     * Builds the authorization query. force_login and confirm_login are added as "1" only when
     * true. A null scope becomes the default list, and several scopes are joined with spaces, so
     * {"basic","x"} gives "basic x".
     */
    private void authorize(Activity activity, String[] scope, boolean force_login,
                           boolean confirm_login,
                           AuthDialog.AuthListener listener, final String redirectUri,
                           final String responseType) {
        CookieSyncManager.createInstance(activity);
        Bundle parameters = new Bundle();
        parameters.putString("client_id", clientId);
        parameters.putString("redirect_uri", redirectUri);
        parameters.putString("response_type", responseType);
        parameters.putString("display", DISPLAY_STRING);
        parameters.putString("state", cuid);
        if (force_login) {
            parameters.putString("force_login", "1");
        }
        if (confirm_login) {
            parameters.putString("confirm_login", "1");
        }

        if (scope == null) {
            scope = DEFAULT_PERMISSIONS;
        }

        if (scope != null && scope.length > 0) {
            parameters.putString("scope", TextUtils.join(" ", scope));
        }

        // 二维码登录支持参数
        parameters.putString("qrcode", "1");
        String url = OAUTHORIZE_URL + '?' + CommonUtil.encodeUrl(parameters);
        LogUtil.dc(LOG_TAG, "url:" + url);

        // Without the internet permission an alert is shown instead of the dialog, and the
        // listener is not called.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager
                .PERMISSION_GRANTED) {
            CommonUtil.showAlert(activity, "没有权限", "应用需要访问互联网的权限");
        } else {
            // A finishing activity gets no dialog, so nothing is attached to a closing window. The
            // listener is not called in this case either.
            if (activity.isFinishing()) {
                return;
            }
            new AuthDialog(activity, url, listener).show();
        }

    }


    /**
     * Removes every WebView cookie. Any exception is printed rather than thrown.
     */
    private static void clearWebViewCache(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearAccessToken() {
        Context context = SystemServiceManager.getAppContext();
        // 清空sp文件
        OauthSPUtil.clearAll(context);
        // 清除WebView缓存
        clearWebViewCache(context);
        // The new manager reloads whatever OauthSPUtil holds after clearAll.
        accessTokenManager = new CookieTokenManager();
    }

    /**
     * accessToken 认证，获取 token
     *
     * @param callback 非阻塞回调
     */
    @Override
    public void getToken(final IOauthCallback callback) {
        if (accessTokenManager.isValid()) {
            callback.onSucceed(accessTokenManager.getAccessToken());
            return;
        }
        // The browser login starts only when no token is stored at all; an expired one is
        // refreshed from the login cookies.
        if (TextUtils.isEmpty(accessTokenManager.getAccessToken())) {
            if (activity.get() == null) {
                callback.onError("Activity is null");
                return;
            }
            // This requests a forced and confirmed login with the default scope. The redirect URI
            // is built on the token-by-code address, which AuthDialog matches by prefix.
            authorize(activity.get(), null, true, true, new AuthorizeListener(this, callback),
                    HttpConfig.HTTP_GETTOKENBYCODE + '?' + "client_id=" + clientId, "code");
        } else {
            doRefreshToken(callback);
        }
    }

    /**
     * Reports an error at once when no cookies are saved. Otherwise it sends the client id, cuid
     * and cookies to the refresh address, and RefreshNetCallback receives the reply.
     */
    public void doRefreshToken(final IOauthCallback callback) {
        String cookies = accessTokenManager.getCookies();
        if (TextUtils.isEmpty(cookies)) {
            callback.onError("cookies are null");
            return;
        }
        accessTokenNetUtil.requestTokenWithScope(REFRESH_URI, clientId, cuid, cookies,
                new RefreshNetCallback(this, callback));
    }

    /**
     * Replaces the weak reference, so a later login can open its dialog on a newer activity.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

}
