/* Stand-in for the Baidu ad SDK's ad landing page (com.baidu.nadcore.webview.AdWebActivity; the SDK's light browser
 * runs on the Baidu web kernel, which is not here): shows the page of the "url" parameter of the command's parameter
 * map (extra "map") in the system WebView; back goes back in the page history first. It is one window (declared
 * single-task): a later command loads its page in it. */
package com.baidu.nadcore.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class AdWebActivity extends Activity {
    public static final String EXTRA_PARAMS_MAP = "map";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        if (!load(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        load(intent);
    }

    private boolean load(Intent intent) {
        Object params = intent.getSerializableExtra(EXTRA_PARAMS_MAP);
        Object url = params instanceof Map ? ((Map<?, ?>) params).get("url") : null;
        if (url == null) {
            return false;
        }
        mWebView.loadUrl(url.toString());
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
