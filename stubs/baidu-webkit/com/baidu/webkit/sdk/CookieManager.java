/* Stand-in for the Baidu T7 web kernel's cookie manager (com.baidu.webkit.sdk.CookieManager): the kernel is not
 * here, so the cookies are the system WebView's (android.webkit.CookieManager). */
package com.baidu.webkit.sdk;

public final class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }
}
