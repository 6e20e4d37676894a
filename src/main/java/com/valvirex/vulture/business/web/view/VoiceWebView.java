/*
 * A RelativeLayout that stacks a BaseWebView, a centred error panel and a centred spinner. Its
 * WebViewClient tracks whether the current load failed: onPageStarted clears the flag,
 * onReceivedError sets it, and onPageFinished hides the spinner and then either hides the web view
 * and shows the panel, or fades the web view in and hides the panel. The host receives page events
 * through VoiceWebViewInterface and must forward onPause, onResume and onDestroy. After onDestroy
 * every view field is null, so the later calls here do nothing. Tapping the panel reloads the URL
 * last passed to loadUrl.
 */
package com.valvirex.vulture.business.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.manager.ServiceGetter;
import com.obvovik.call.R;

public class VoiceWebView extends RelativeLayout {
    /**
     * Set only by loadUrl and read by the error panel's retry. Links followed inside the page do
     * not update it.
     */
    public String url;
    private BaseWebView mWebView;
    private ProgressBar mProgressBar;
    private LinearLayout mErrorViewLayout;
    private VoiceWebViewInterface voiceWebViewInterface;

    public VoiceWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VoiceWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setVoiceWebViewInterface(VoiceWebViewInterface voiceWebViewInterface) {
        this.voiceWebViewInterface = voiceWebViewInterface;
    }

    /**
     * The order of addView sets the drawing order, so the spinner sits above the error panel and
     * both sit above the page.
     */
    private void init(Context context) {
        mWebView = initWebView(context);
        addView(mWebView);
        mErrorViewLayout = initErrorLayout(context);
        addView(mErrorViewLayout);
        mProgressBar = initProgress(context);
        addView(mProgressBar);
    }

    private ProgressBar initProgress(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    private BaseWebView initWebView(Context context) {
        BaseWebView webView = new BaseWebView(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new WebViewClient() {
            // Belongs to this one client and describes only the current load, because
            // onPageStarted resets it.
            boolean isError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebViewClient's default for this overload forwards the request URL to the String
                // overload below, so the host's hook is still consulted on newer platforms.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The host returning true marks the URL as handled, and the WebView then does not
                // load it.
                if (voiceWebViewInterface != null && voiceWebViewInterface.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isError = false;
                if (voiceWebViewInterface != null) {
                    voiceWebViewInterface.onPageStarted(view, url, favicon);
                }
                try {
                    // The network state comes from a remote service, so RemoteException can arise.
                    // The alert appears only when a state is available and reports the network as
                    // inactive; a missing service or state shows nothing.
                    if (ServiceGetter.get() != null && ServiceGetter.get().getNetworkState() != null && !ServiceGetter.get().getNetworkState().isActive()) {
                        AlertUtil.alertNoNetwork();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // A failed load leaves the web view invisible but still laid out, with the panel
                // shown in its place.
                if (isError) {
                    if (mWebView != null && mWebView.getVisibility() != View.INVISIBLE) {
                        mWebView.setVisibility(INVISIBLE);
                    }
                    if (mErrorViewLayout != null && mErrorViewLayout.getVisibility() != View.VISIBLE) {
                        mErrorViewLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mWebView != null) {
                        // The fade-in replays on every successful finish, including navigations
                        // inside the page.
                        Animation alpha = AnimationUtils.loadAnimation(view.getContext(), R.anim.acitivty_alpha_in);
                        mWebView.setVisibility(VISIBLE);
                        mWebView.startAnimation(alpha);
                    }
                    if (mErrorViewLayout != null && mErrorViewLayout.getVisibility() != View.GONE) {
                        mErrorViewLayout.setVisibility(View.GONE);
                    }
                }
                if (voiceWebViewInterface != null) {
                    voiceWebViewInterface.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                // Only records the failure. The switch to the error panel waits for
                // onPageFinished.
                isError = true;

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true); //设置缓存
        // Pages are always fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存模式
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        return webView;
    }

    /**
     * Called by the host when a load begins. onPageFinished hides the spinner again, so the host
     * needs no matching stop call.
     */
    public void loadingStart() {
        if (mProgressBar != null && mProgressBar.getVisibility() != VISIBLE) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(VISIBLE);
            }
        }
        if (mErrorViewLayout != null && mErrorViewLayout.getVisibility() != View.GONE) {
            mErrorViewLayout.setVisibility(View.GONE);
        }
    }

    private LinearLayout initErrorLayout(Context context) {
        LinearLayout errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        errorLayout.setLayoutParams(layoutParams);
        int gray = Color.parseColor("#A9A9A9");
        TextView textView1 = new TextView(context);
        textView1.setTextSize(16.25f);
        textView1.setText(" 当前没有无线网络");
        textView1.setTextColor(gray);
        errorLayout.addView(textView1);
        TextView textView2 = new TextView(context);
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextSize(16.25f);
        textView2.setText("请稍后再试");
        textView2.setTextColor(gray);
        errorLayout.addView(textView2);

        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry does nothing until loadUrl has been called at least once.
                if (url != null&&mWebView != null) {
                    mWebView.loadUrl(url);
                }
            }
        });
        errorLayout.setVisibility(View.GONE);
        return errorLayout;
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    /**
     * The URL is stored before loading, so the error panel can retry it.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }

    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            // resumeTimers resumes JavaScript timers for every WebView in the process, not just
            // this one.
            mWebView.resumeTimers();
        }
    }

    /**
     * The web view is detached and its clients cleared before destroy, so no page callbacks reach
     * the host during teardown. Afterwards getWebView returns null, and loadUrl, onPause, onResume
     * and loadOnResumeJs do nothing.
     */
    public void onDestroy() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        mProgressBar = null;
        if (mErrorViewLayout != null) {
            mErrorViewLayout.removeAllViews();
            mErrorViewLayout = null;
        }
        voiceWebViewInterface = null;
        removeAllViews();
    }

    public void loadOnResumeJs() {
        if (mWebView != null) {
            // Runs in the current page and dispatches onResumeEvent only if the page has defined
            // that global, so pages without it are unaffected.
            mWebView.loadUrl("javascript:if(typeof onResumeEvent != 'undefined'){document.dispatchEvent(onResumeEvent)}");
        }
    }

    /**
     * onPageStarted runs before the network check, onPageFinished runs after the visibility
     * switch, and a true result from shouldOverrideUrlLoading stops the WebView from loading the
     * URL.
     */
    public interface VoiceWebViewInterface {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

}
