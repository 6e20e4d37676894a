/*
 * Hosts a VoiceWebView for the WebpageModel passed in the intent extra KEY_EVENT_MODEL, and keeps
 * the navigation title in step with the page. The title comes from the document title when a page
 * finishes, or from page script through the "xiaoyu" JavaScript bridge, which stores the text in a
 * field and posts changeTitleRunnable to apply it. The back key and the back button both walk back
 * through WebView history first, then fire the page's resume script 50 ms later; with no history
 * left, the back button finishes the activity. Lifecycle callbacks are forwarded to the view, and
 * onDestroy tears it down and drops the handler.
 */
package com.valvirex.vulture.business.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.web.view.VoiceWebView;
import com.valvirex.vulture.net.model.WebpageModel;
import com.valvirex.vulture.utils.handler.NoLeakHandler;
import com.obvovik.call.R;

public class WebViewActivity extends BaseMobileActivity {
    public static final String KEY_EVENT_MODEL = "KEY_EVENT_MODEL";
    VoiceWebView mVoiceWebView;
    UserDevice userDevice;
    String webviewTileString;
    /**
     * Every title update and the delayed resume script run through this one handler, so that
     * neither is applied directly from the bridge thread or from inside the key handling.
     */
    private Handler changeTitleHandler = new NoLeakHandler().handler();
    /**
     * Reads webviewTileString when it runs rather than when it is posted, so the latest text that
     * setWebViewTitle stored is the one shown.
     */
    private Runnable changeTitleRunnable = new Runnable() {
        @Override
        public void run() {
            setNavigationTitle(webviewTileString);
        }
    };
    private Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            mVoiceWebView.loadOnResumeJs();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {


        // A missing extra, or a model with no param, leaves whatever title the base activity
        // already has.
        WebpageModel webpageModel = (WebpageModel) getIntent().getSerializableExtra(KEY_EVENT_MODEL);
        if (webpageModel != null && webpageModel.param != null) {
            setTitle(webpageModel.param.getTitle());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_webview);
        userDevice = null;
        initWebView();
        if (webpageModel != null && webpageModel.param != null && userDevice != null) {
            BaiduAccount baiduAccount = userDevice.getBaiduAccount();
            if (baiduAccount != null && baiduAccount.isValid()) {
                syncCookie(this, baiduAccount.accessToken);
            }
            mVoiceWebView.loadUrl(webpageModel.param.getUrl());
        }
    }

    /**
     * Puts the token into a bearer AUTHORIZATION cookie on both cookie domains. Below Lollipop the
     * CookieSyncManager sync is needed to write the cookies out; from Lollipop on, CookieManager
     * handles that itself, and the context goes unused.
     */
    public void syncCookie(Context context, String token) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".wappass.baidu.com", "AUTHORIZATION=Bearer " + token);
        cookieManager.setCookie(".baidu.com", "AUTHORIZATION=Bearer " + token);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context.getApplicationContext()).sync();
        }
    }

    private void initWebView() {
        mVoiceWebView = (VoiceWebView) findViewById(R.id.id_voice_webview);
        mVoiceWebView.setVoiceWebViewInterface(new VoiceWebView.VoiceWebViewInterface() {

            // Only the first page start shows the spinner, so later navigations inside the page
            // show no progress indicator.
            boolean isFirst = true;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mVoiceWebView != null && isFirst) {
                    isFirst = false;
                    mVoiceWebView.loadingStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setNavigationTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets VoiceWebView fall back to the default handling, so every
                // link loads inside this view.
                return false;
            }
        });
        // Page script reaches setWebViewTitle as xiaoyu.setWebViewTitle(...).
        mVoiceWebView.getWebView().addJavascriptInterface(new XiaoyuJS(), "xiaoyu");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while there is history to go back through. Otherwise, and for
        // every other key, the base activity decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mVoiceWebView != null && mVoiceWebView.getWebView().canGoBack()) {
                mVoiceWebView.getWebView().goBack();
                // The resume script is dispatched 50 ms after goBack rather than at once.
                changeTitleHandler.postDelayed(backRunnable, 50);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onClickBackButton() {
        if ((mVoiceWebView != null && mVoiceWebView.getWebView().canGoBack())) {
            mVoiceWebView.getWebView().goBack();
            changeTitleHandler.postDelayed(backRunnable, 50);
        } else {
            finish();
        }
    }

    private class XiaoyuJS {
        @JavascriptInterface
        public void setWebViewTitle(String webviewTileString) {
            // A null or empty title from the page becomes "" and so clears the navigation title.
            if (webviewTileString != null && !webviewTileString.isEmpty()) {
                WebViewActivity.this.webviewTileString = webviewTileString;
            } else {
                WebViewActivity.this.webviewTileString = "";
            }
            changeTitleHandler.post(changeTitleRunnable);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mVoiceWebView != null) {
            mVoiceWebView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVoiceWebView != null) {
            mVoiceWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mVoiceWebView != null) {
            mVoiceWebView.onDestroy();
        }
        // Dropped only after the view has been destroyed.
        changeTitleHandler = null;
    }
}
