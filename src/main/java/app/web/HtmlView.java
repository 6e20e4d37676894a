package app.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.payloadprocessor.container.HtmlDialogInfo;

import home.list.DialogContainer;

/**
 * The "core.html_dialog" container (type id 6) that the screen device module adds to a dialog host for a voice HtmlView
 * directive; it shows the page of its HtmlDialogInfo in a web view.
 */
public class HtmlView extends DialogContainer {
    public WebView webView;

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public View getRootView() {
        return webView;
    }

    /** The page to show: the url of the container's HtmlDialogInfo, null for any other data. */
    public String getUrl() {
        if (mInfo != null && mInfo.getData() instanceof HtmlDialogInfo) {
            return ((HtmlDialogInfo) mInfo.getData()).getUrl();
        }
        return null;
    }

    /** Shows another page in the open container (the info screen's new intent). */
    public void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean isReplaceable() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
