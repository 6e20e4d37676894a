/*
 * Sets up a JsBridge BridgeWebView with the same progress bar, zoom and viewport settings as the
 * verification view, plus a BridgeWebViewClient so the library can pass messages between page and
 * native code. Unlike that view, it leaves the cache mode at its default and allows file access,
 * including file URLs reading other file and universal origins. init applies settings first, then
 * the progress bar and its chrome client, and finally the bridge client; isGoBack lets a host
 * consume back presses while history remains.
 */
package com.iqiyi.passportsdk.widgets.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.iqiyi.passportsdk.utils.UnitTools;

public class PBaseWebView extends BridgeWebView {

    private ProgressBar progressBar;

    public PBaseWebView(Context context) {
        super(context);
        init();
    }

    public PBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initSetting();
        initProgress();

        // The bridge library needs this client to receive messages from the page; a WebViewClient
        // set later would replace it.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    private void initProgress() {
        try {
            // Uses getContext() since this class keeps no context field; a failure building the 4
            // dp bar is only printed.
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  UnitTools.dip2px(getContext(), 4)));
            addView(progressBar);
        }catch (Throwable t) {
            t.printStackTrace();
        }

        setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view,int newProgress)
            {
                // 100 means loading finished and hides the bar; lower values reshow a hidden bar
                // and update its progress.
                if(newProgress==100) {
                    progressBar.setVisibility(GONE);
                }
                else {
                    if(progressBar.getVisibility()==GONE){
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initSetting() {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccessFromFileURLs(true);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        getSettings().setAllowFileAccess(true);

        // Debugging of web contents follows the app's debuggable flag and applies to every WebView
        // in the process.
        setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    }

    /**
     * True means back was consumed by navigating in history; false leaves back handling to the
     * caller.
     */
    public boolean isGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
