/*
 * Receives passport broadcasts and forwards them to whichever web view registered itself as the
 * static IJsSender. A logout action first clears all WebView cookies and then asks the sender to
 * notify the page; login and renew actions are only forwarded. Null intents, null actions, unknown
 * actions and a missing sender are all ignored.
 */
package com.iqiyi.passportsdk.widgets.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iqiyi.passportsdk.utils.L;

public class WebReceiver extends BroadcastReceiver {
    private static final String TAG = "WebReceiver";

    public static final String ACTION_LOGOUT = "com.iqiyi.passportsdk.action.LOGOUT";

    /**
     * 登录广播，用于将登录信息传递给JS
     */
    public static final String ACTION_LOGIN = "com.iqiyi.passportsdk.action.LOGIN";

    public static final String ACTION_RENEW = "com.iqiyi.passportsdk.action.RENEW";

    public static final String JS_HANDLER_LOGOUT = "jsLogout";
    public static final String JS_HANDLER_LOGIN = "jsLogin";
    public static final String JS_HANDLER_RENEW = "jsRenew";

    /**
     * Static so that any receiver instance can reach the view registered through setJsSender; null
     * means no view is listening.
     */
    private static IJsSender jsSender;

    private void cleanCookie(Context context) {
        L.debug(TAG, "cleanCookie");
        // Cookies are cleared even when no sender is registered; only the page notification
        // depends on jsSender.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        if (jsSender != null){
            jsSender.jsLogout();
        }
    }

    public interface IJsSender {
        void jsLogout();
        void jsRenew();
        void recvLogin();
    }

    public static void setJsSender(IJsSender jsSender) {
        WebReceiver.jsSender = jsSender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action ends handling before equals is called on the action.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        L.debug(TAG, "Receive action:" + intent.getAction());

        // Action strings must match exactly; for example ACTION_RENEW calls jsRenew, which in
        // PassportWebView fetches a fresh auth code for the page.
        if (intent.getAction().equals(ACTION_LOGOUT)) {
            cleanCookie(context);
        } else if (intent.getAction().equals(ACTION_LOGIN)) {
            if (jsSender != null) {
                jsSender.recvLogin();
            }
        } else if (intent.getAction().equals(ACTION_RENEW)) {
            if (jsSender != null) {
                jsSender.jsRenew();
            }
        }
        return;
    }
}
