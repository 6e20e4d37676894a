/*
 * Base for tab fragments that show a web view inside a ConstraintLayout, with a title and a
 * loading overlay. onCreateView inflates the layout, then initViews sets up the title views, the
 * retry action and the page and title listeners. applyLayoutMode detaches and re-adds the web
 * view, the loading widget and, in mode 1, a floating title, so it can run again to switch
 * layouts. Subclasses supply the title, the title mode and the statistics page ID. A statistics
 * start is posted after resume while the fragment is visible, and the matching end is sent on
 * pause.
 */
package com.baidu.duer.superapp.tab;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.webview.BridgeWebView;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;

import jsbridge.WebChromeListener;

import logging.Logger2;

public abstract class HomeWebFragment extends BaseWebFragment {
    public TextView titleText;
    public ConstraintLayout rootLayout;
    public TextView titleView;
    public CommonLoadingWidget loadingWidget;
    /**
     * Set when reportPageStart runs. onFragmentPause sends an end event only while it is true,
     * then clears it.
     */
    public boolean statsTracking;
    /**
     * 页面是否加载失败
     */
    public boolean loadFailed = false;

    private void reportPageStart() {
        // mIsFragmentVisible is inherited; a fragment that is resumed but not visible starts no
        // statistics.
        if (mIsFragmentVisible) {
            this.statsTracking = true;
            String pageId = getPageId();

            if (!TextUtils.isEmpty(pageId)) {
                StatisticsHelper2.onEventStartWithClientName(pageId);
            }
        }
    }

    /**
     * Needs rootLayout inflated and webView present, because applyLayoutMode uses both. titleText
     * is created first so that mode 1 can attach it.
     */
    public final void initViews() {
        titleView = (TextView) rootLayout.findViewById(R.id.tv_top_title);
        titleView.setText(getTitle3());
        titleText = new TextView(getActivity());
        titleText.setBackgroundColor(Color.TRANSPARENT);
        titleText.setTextSize(18f);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setGravity(Gravity.CENTER);
        applyLayoutMode(getTitleMode());

        if (!SystemUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            // With no network, the loading widget is put into state 2 before any page loads.
            loadingWidget.setState(2);
        }
        // Retry goes through reloadPage, which also puts the widget back into state 0.
        loadingWidget.setRetryable(this::reloadPage);

        //监听页面变化
        setWebViewClientListener(new BridgeWebView.WebViewClientListener() {
            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                // WebView still calls onPageFinished after an error, so loadFailed tells that
                // callback to keep state 3.
                loadingWidget.setState(3);
                loadFailed = true;
            }

            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished2(WebView view, String url) {
                Logger2.log("HomeWebFragment onPageFinishedLis");
                // A finish that follows an error only clears the flag. The next clean finish sets
                // state 0 and records the preload as finished under this fragment's tag.
                if (loadFailed) {
                    loadFailed = false;
                } else {
                    loadingWidget.setState(0);
                    PreloadMonitor.recordPreloadFinished(getTag());
                }
            }

            @Override
            public BridgeWebView.LoadingWebStatus shouldOverrideUrlLoading2(WebView view, String url) {
                // Returns STATUS_FALSE for every URL.
                return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
            }
        });
        webView.setWebChromeClientListener(new WebChromeListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

                // A title that starts with "http", contains the error phrase or appears inside the
                // current URL is replaced by getTitle3. For example, a page at ".../index.html"
                // whose title is "index.html" shows the subclass title instead. Mode 1 writes to
                // titleText and other modes write to titleView.
                if (view != null && !TextUtils.isEmpty(view.getUrl())) {
                    if (getTitleMode() == 1) {
                        if (titleText != null) {
                            if (title.startsWith("http") || title.contains("网页无法打开") || view.getUrl().contains(title)) {
                                titleText.setText(getTitle3());
                            } else {
                                titleText.setText(title);
                            }
                        }
                    } else {
                        if (titleView != null) {
                            if (title.startsWith("http") || title.contains("网页无法打开") || view.getUrl().contains(title)) {
                                titleView.setText(getTitle3());
                            } else {
                                titleView.setText(title);
                            }
                        }
                    }
                }
            }
        });

    }

    public int getTitleMode() {
        // Default mode 0 keeps the fixed title bar above the page.
        return 0;
    }

    public String getPageId() {
        // A null or empty ID turns off statistics, since both the start and the end check isEmpty.
        return null;
    }

    public void openInNewActivity(String url, int webViewType) {
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putInt("webview_type", webViewType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public abstract String getTitle3();

    /**
     * Each view is removed from its current parent before addView, because a view with a parent
     * makes addView throw IllegalStateException.
     */
    public void applyLayoutMode(int titleMode) {
        Context context = BaseApplication.Companion.getAppContext();
        final String title = getTitle3();
        if (loadingWidget == null) {
            loadingWidget = new CommonLoadingWidget(context);
        }
        if (loadingWidget.getParent() != null) {
            ((ViewGroup) loadingWidget.getParent()).removeView(loadingWidget);
        }
        // A height of 0 with top and bottom constraints lets the constraints decide the height.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        // mode 1: the page fills the layout and the title floats over it
        if (titleMode == 1) {
            // Mode 1 drops the root padding and pads only the loading widget by the status-bar
            // height.
            rootLayout.setPadding(0, 0, 0, 0);
            loadingWidget.setPadding(0, DensityUtils2.getStatusBarHeight(context), 0, 0);
            params.topToTop = 2131298370;
            titleView.setVisibility(View.GONE);
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
            }
        } else {
            // Other modes pad the whole root by the status-bar height and place the page below
            // tv_top_title.
            rootLayout.setPadding(0, DensityUtils2.getStatusBarHeight(context), 0, 0);
            loadingWidget.setPadding(0, 0, 0, 0);
            params.topToBottom = R.id.tv_top_title;
            titleView.setVisibility(View.VISIBLE);
            if (titleText != null) {
                titleText.setVisibility(View.GONE);
            }
        }
        params.leftToLeft = 2131298370;
        params.rightToRight = 2131298370;
        params.bottomToBottom = 2131298370;

        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        Resources resources = context.getResources();
        loadingWidget.setBackgroundColor(resources.getColor(android.R.color.white));
        // The web view is added first and the loading widget second with a copy of the same
        // constraints, so the widget covers the page area.
        rootLayout.addView(webView, params);
        rootLayout.addView(loadingWidget, new ConstraintLayout.LayoutParams(params));
        // The floating title is 44dp tall, sits one status-bar height down, and is added last so
        // it draws above the page and widget.
        if (titleMode == 1) {
            if (titleText.getParent() != null) {
                ((ViewGroup) titleText.getParent()).removeView(titleText);
            }
            ConstraintLayout.LayoutParams titleParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            titleParams.topToTop = 2131298370;
            titleParams.leftToLeft = 2131298370;
            titleParams.rightToRight = 2131298370;
            titleParams.height = DensityUtils2.dpToPx(context, 44);
            titleParams.topMargin = DensityUtils2.getStatusBarHeight(context);
            rootLayout.addView(titleText, titleParams);
            // When offline, the floating title shows getTitle3 in black.
            if (!SystemUtils.isNetworkConnected(context)) {
                if (titleText != null) {
                    titleText.setTextColor(Color.BLACK);
                    titleText.setText(title);
                }
            }
        } else {
            titleView.setText(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout becomes this fragment's view and the view from super is discarded;
        // initViews runs on it at once.
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.device_fragment_layout, null);
        initViews();
        return rootLayout;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // An end event is sent only if reportPageStart began tracking.
        if (statsTracking) {
            statsTracking = false;
            String pageId = getPageId();

            if (!TextUtils.isEmpty(pageId)) {
                StatisticsHelper2.onEventEndWithClientName(pageId);
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (rootLayout != null) {
            // Posted to rootLayout's queue, so the visibility check runs after the resume
            // callbacks have returned.
            rootLayout.post(this::reportPageStart);
        }
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        if (webView != null) {
            if (SystemUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
                // Sends the refresh message on start only while the network is connected;
                // onRefreshResult ignores the reply.
                webView.sendMessage("refreshUI", null, HomeWebFragment::onRefreshResult);
            }
        }
    }

    public static void onRefreshResult(Object o) {
    }

    @Override
    public void reloadPage() {
        super.reloadPage();
        // Clears any error or offline state shown by the loading widget after the base reload.
        loadingWidget.setState(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
