/*
 * Activity that hosts a BaseWebFragment showing a web page under the common title bar. onCreate
 * builds the fragment, wires its chrome and client callbacks, then hands it the intent extras. The
 * callbacks copy the page title into the title bar and drive the error view through mHasError.
 * Back presses walk the WebView history before finishing, and a restart asks the page to refresh
 * through the bridge.
 */
package com.baidu.duer.superapp.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;

import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.webview.BridgeWebChromeClient;
import com.baidu.duer.webview.BridgeWebView;
import com.orhanobut.logger.Logger;

/**
 * App内部WebView页面容器
 */
public class BaseWebActivity extends CommonTitleActivity {

    private static final String TAG = "BaseWebActivity";

    protected BaseWebFragment mFragment;
    /**
     * Set when a load error is reported, so the next page-finished callback keeps the error view
     * instead of resetting it to state 0.
     */
    private boolean mHasError = false;

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    public boolean enableNetworkErrorView() {
        return true;
    }

    @Override
    public boolean enableLoadDataErrorView() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_fragment_activity_layout);
        mErrorView.setBackgroundColor(getResources().getColor(android.R.color.white));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mFragment = new BaseWebFragment();
        // set listener
        setListener();

        mFragment.setArguments(getIntent().getExtras());

        transaction.replace(R.id.root_layout, mFragment);
        // Commits even if the activity state was already saved, accepting that the change could be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On return to this activity, asks the page to refresh through the bridge handler
        // refreshUI, passing no data or callback.
        if (mFragment.getWebView() != null) {
            mFragment.getWebView().callHandler("refreshUI", null, null);
        }
    }

    @Override
    public void onReloadData() {
        // Reloads only when a network is connected; otherwise the retry does nothing.
        if (SystemUtils.isConnected(getApplicationContext())) {
            mFragment.reloadWebViewUrl();
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment.getWebView() != null && mFragment.getWebView().canGoBack()) {
            mFragment.getWebView().goBack();
        } else {
            finish();
        }
    }

    protected void setListener() {
        mFragment.setWebChromeClientListener(new BridgeWebChromeClient.ProgressCallBackListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(String title) {
                BaseWebActivity.this.setTitleName(title);
            }
        });

        mFragment.setWebViewListener(new BridgeWebView.WebViewClientListen() {
            @Override
            public BridgeWebView.LoadingWebStatus shouldOverrideUrlLoadingLis(WebView view, String url) {
                return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
            }

            @Override
            public void onPageStartedLis(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinishedLis(WebView view, String url) {
                Logger.d("BaseWebActivity onPageFinished");
                // Callbacks run in this order: an error sets state 3 and the flag, the following
                // finish clears only the flag, and the next clean finish resets the view to state
                // 0.
                if (mHasError) {
                    mHasError = false;
                } else {
                    mErrorView.setState(0);
                }
                // The close button's visibility follows whether the WebView has history to go back
                // to.
                updateCloseBtnVisibility(view.canGoBack());
                onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Failures for the bridge's own loaded URL are ignored, so they never show the
                // error view.
                if (failingUrl.contains("https://__bridge_loaded__/")) {
                    return;
                }
                Logger.d("BaseWebActivity onReceivedError " + errorCode + ": " + description);
                mErrorView.setState(3);
                mHasError = true;
            }
        });
    }

    /**
     * Empty hook called after each page finish, for subclasses to override.
     */
    protected void onPageFinished(WebView view, String url) {

    }

}
