/*
 * Shows a full-screen translucent dialog whose WebView loads the authorization page, then watches
 * the redirects to report the outcome through AuthListener. onCreate builds the progress dialog
 * and the layout and starts loading. onPageStarted shows the progress dialog, and
 * onProgressChanged hides it and reveals the WebView once progress passes 90.
 * shouldOverrideUrlLoading catches URLs that start with the token-by-code address or the cancel
 * URI, reports success, error or cancel, and then dismisses. A page load error reports onError and
 * dismisses. dismiss tears down and destroys the WebView that onCreate built.
 */
package com.baidu.duer.dcs.oauth.api.code;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.duer.dcs.androidsystemimpl.webview.BaseWebView;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.HashMap;

public class AuthDialog extends Dialog {

    /**
     * One parameter object is shared by the WebView and the container so that both fill the
     * dialog.
     */
    private static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    private final String url;
    private final AuthListener listener;
    private ProgressDialog progressDialog;
    private FrameLayout container;
    private RelativeLayout webContainer;
    /**
     * True from a page start until the first progress report above 90. It makes the progress
     * handler hide the dialog and reveal the page only once per load.
     */
    private boolean loading;
    private BaseWebView webView;

    public AuthDialog(final Context context, final String url, final AuthListener listener) {
        // The translucent, untitled theme lets the page appear over the calling window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // The outer dialog closes first, then the progress dialog. The WebView is removed from
            // its parent before destroy is called, because a WebView is meant to be destroyed only
            // after it leaves the view tree.
            progressDialog.dismiss();
            loading = false;
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog must exist before initWebView starts loading, because onPageStarted
        // shows it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("登录中...");

        // The window feature is requested before addContentView on the lines below, since features
        // must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(getContext());

        initWebView();
        addContentView(container, FULL_SCREEN_PARAMS);
    }

    /**
     * A Back press reports onCancel first. Default handling then runs, and for Back that closes
     * the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        webContainer = new RelativeLayout(this.getContext());
        webView = new BaseWebView(getContext().getApplicationContext());
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // Loading starts before the view is attached, and the page stays invisible until
        // ProgressChromeClient reveals it.
        webView.loadUrl(url);
        webView.setLayoutParams(FULL_SCREEN_PARAMS);
        webView.setVisibility(View.INVISIBLE);
        webContainer.addView(webView);
        container.addView(webContainer, FULL_SCREEN_PARAMS);
    }


    /**
     * Each ending inside the web clients calls exactly one of these methods and then dismisses the
     * dialog. A Back press reports onCancel without an explicit dismiss.
     */
    public interface AuthListener {

        void onSuccess(final HashMap<String, String> response);

        void onError(final String errorMessage);

        void onCancel();
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 95 with loading true hides the progress dialog and shows the page.
            // A later report of 100 finds loading false and does nothing.
            if (newProgress > 90) {
                if (loading) {
                    try {
                        progressDialog.dismiss();
                        loading = false;
                        container.setBackgroundColor(Color.TRANSPARENT);
                        webView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        LogUtil.dc("BaiduDialog", "Exception2 = " + e.getMessage());
                    }
                }
            }
        }
    }

    private class AuthWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            LogUtil.dc("BaiduDialog", "onPageFinished Webview loading URL: " + url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            LogUtil.dc("BaiduDialog", "onPageStarted Webview loading URL: " + url);
            super.onPageStarted(view, url, favicon);
            try {
                // loading is set only after show returns without throwing.
                progressDialog.show();
                loading = true;
            } catch (Exception e) {
                LogUtil.dc("BaiduDialog", "Exception1 = " + e.getMessage());
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This four-argument form passes the error description to the listener before the
            // dialog closes.
            listener.onError(description);
            AuthDialog.this.dismiss();
        }


        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            LogUtil.dc("BaiduDialog", "Redirect URL: " + url);
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie is read before the URL is matched, so a success result can carry the
            // cookies the login page set for this URL.
            String cookie = cookieManager.getCookie(url);
            // The match is by prefix. The redirect_uri that getToken builds begins with this
            // address, so the final redirect of the login lands here.
            if (url.startsWith(HttpConfig.HTTP_GETTOKENBYCODE)) {
                HashMap<String, String> values = UrlParser.parseParams(url);

                // An unparsable URL or one with no parameters returns false, so the WebView loads
                // it normally and no listener method is called.
                if (values == null || values.isEmpty()) {
                    return false;
                }

                final String error = values.get("error");
                // A denied authorization is reported as a cancel, not an error.
                if ("access_denied".equals(error)) {
                    listener.onCancel();
                    AuthDialog.this.dismiss();
                    return true;
                }

                final String errorDescription = values.get("error_description");

                // The result is reported as an error whenever error is present, using
                // error_description when it is given.
                if (error != null) {
                    listener.onError(errorDescription != null ? errorDescription : error);
                    AuthDialog.this.dismiss();
                    return true;
                }

                // AuthorizeListener.onSuccess reads the "cookies" and "redirect_uri" keys from
                // this map.
                HashMap<String, String> map = new HashMap<>();
                map.put("cookies", cookie);
                map.put("redirect_uri", url);
                listener.onSuccess(map);

                AuthDialog.this.dismiss();

                return true;
            } else if (url.startsWith(OauthCodeImpl.CANCEL_URI)) {
                listener.onCancel();
                AuthDialog.this.dismiss();
                return true;
            }
            // Any other URL returns false, so the WebView keeps navigating.
            return false;
        }
    }

}
