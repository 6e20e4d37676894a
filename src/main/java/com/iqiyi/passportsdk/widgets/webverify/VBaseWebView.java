/*
 * Configures a WebView for the verification pages: JavaScript, zoom, wide viewport, DOM storage
 * and a no-cache load mode are turned on, every link is loaded inside this same view, and a thin
 * horizontal progress bar is added as a child that tracks page loading. Each constructor stores
 * the context and then runs init, which applies settings before adding the progress bar and its
 * chrome client. cleanCache wipes history, the HTTP cache and all cookies, and isGoBack lets a
 * host step back through page history before handling back itself.
 */
package com.iqiyi.passportsdk.widgets.webverify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iqiyi.passportsdk.utils.UnitTools;

public class VBaseWebView extends WebView {
    private static final String TAG = "PassVerifyWebView";
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";

    /**
     * Message type that PassVerifyWebView maps to IPassVerify.onClosePage.
     */
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    /**
     * 设置标题
     */
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    /**
     * Assigned before init in every constructor, because initProgress, initSetting and cleanCache
     * all read it.
     */
    private Context context;

    private ProgressBar progressBar;

    public VBaseWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public VBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        initSetting();
        initProgress();
    }

    private void initProgress() {
        try {
            // Building the bar is wrapped so a failure only prints a stack trace; its height is 4
            // dp converted to pixels by dip2px.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  UnitTools.dip2px(context, 4)));
            addView(progressBar);
        }catch (Throwable t) {
            t.printStackTrace();
        }

        setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view,int newProgress)
            {
                // At 100 the load has finished and the bar is hidden; any lower value shows it
                // again if hidden and sets the progress, so the next page load brings the bar
                // back.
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
        // LOAD_NO_CACHE makes each load come from the network, even though the app cache is
        // enabled just above.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);

        // Web contents debugging is on only when the app is built debuggable; this static switch
        // covers every WebView in the process.
        setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps all navigation inside this view
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void cleanCache() {
        clearHistory();
        clearCache(true);
        // The CookieSyncManager instance is created before CookieManager is used; removing all
        // cookies affects every WebView of the app, because CookieManager is process-wide.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Returns true when it consumed the back action by navigating back; false means there is no
     * history and the caller must handle back itself.
     */
    public boolean isGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
