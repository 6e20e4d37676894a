/*
 * Abstract home-page fragment that places the inherited WebView under a title bar and covers it
 * with an error view. Each subclass supplies the title text through getTitleName. A network check
 * at creation, the WebView client callbacks and the retry action switch that view between states,
 * and mHasError carries an error across to the next page finish. Links that the page opens through
 * the bridge handler are read as JSON and shown in a separate CommonWebActivity instead of this
 * fragment.
 */
package com.baidu.duer.superapp.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.webview.BridgeWebView;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * App首页Web页面
 */

public abstract class HomeWebFragment extends BaseWebFragment {

    private ConstraintLayout mRootView;
    private TextView mTitleView;
    private CommonLoadingWidget mErrorView;
    private boolean mHasError = false;

    protected abstract String getTitleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass view is discarded and this fragment returns its own layout. mWebView must
        // already be set by the time initViews adds it.
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = (ConstraintLayout) inflater.inflate(R.layout.common_common_web_layout, null);
        initViews();
        return mRootView;
    }

    private void initViews() {
        mTitleView = (TextView) mRootView.findViewById(R.id.commonWebTitle);
        mTitleView.setText(getTitleName());
        // A height of 0 with top and bottom constraints makes the WebView fill the space from the
        // title's bottom to the root's bottom.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        params.topToBottom = R.id.commonWebTitle;
        params.leftToLeft = R.id.commonWebRootView;
        params.rightToRight = R.id.commonWebRootView;
        params.bottomToBottom = R.id.commonWebRootView;
        mRootView.addView(mWebView, params);

        // for error view, it will cover webview
        mErrorView = new CommonLoadingWidget(getContext());
        mErrorView.setBackgroundColor(getResources().getColor(android.R.color.white));
        // Added after the WebView with a copy of the same params, so it is drawn on top and hides
        // the page while shown.
        mRootView.addView(mErrorView, new ConstraintLayout.LayoutParams(params));
        if (!SystemUtils.isConnected(getContext())) {
            // Shows state 2 at once when offline, before any load reports back.
            mErrorView.setState(2);
        }
        mErrorView.setRetryable(new Retryable() {
            @Override
            public void retry() {
                reloadWebViewUrl();
            }
        });

        mWebView.setWebViewClientListen(new BridgeWebView.WebViewClientListen() {
            @Override
            public BridgeWebView.LoadingWebStatus shouldOverrideUrlLoadingLis(WebView view, String url) {
                return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
            }

            @Override
            public void onPageStartedLis(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinishedLis(WebView view, String url) {
                Logger.d("HomeWebFragment onPageFinishedLis");
                // A finish right after an error only clears the flag, so state 3 stays shown. The
                // next finish without an error resets the view to state 0.
                if (mHasError) {
                    mHasError = false;
                } else {
                    mErrorView.setState(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A null failing URL is tolerated, and failures for the bridge's own loaded URL
                // never show the error view.
                if (failingUrl != null && failingUrl.contains("https://__bridge_loaded__/")) {
                    return;
                }
                Logger.d("HomeWebFragment onReceivedError " + errorCode + ": " + description);
                mErrorView.setState(3);
                mHasError = true;
            }
        });
    }

    @Override
    protected void openWebViewFromHandler(String url) {
        // The url parameter holds the text of a JSON object, and only its url field is used. For
        // example, {"url": X} opens X, a missing field does nothing, and bad JSON is logged and
        // dropped.
        try {
            JSONObject jsonObj = new JSONObject(url);
            if (jsonObj.has("url")) {
                openInNewActivity(jsonObj.optString("url"));
            }
        } catch (Exception e) {
            Logger.e(e, "HomeWebFragment openWebViewFromHandler parse failed");
        }
    }

    private void openInNewActivity(String url) {
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        // Passes the address to the new activity under the web_url extra.
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

}
