/*
 * Web view client that forwards every callback to an optional proxy client. It returns the proxy's
 * result, or a default when no proxy is set: no URL or key override, no request interception, and
 * false for a lost render process. Besides forwarding, doUpdateVisitedHistory records each visited
 * URL on the owning NgWebView. setProxyWebViewClient can be called at any time, and each callback
 * reads proxy anew, so later callbacks follow the replacement.
 */
package com.baidu.nadcore.webview.ng;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.webkit.sdk.ClientCertRequest;
import com.baidu.webkit.sdk.HttpAuthHandler;
import com.baidu.webkit.sdk.RenderProcessGoneDetail;
import com.baidu.webkit.sdk.WebResourceError;
import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

public class NgwebviewClient extends BdSailorWebViewClient {
    public static final String UBC_GET_WEBVIEW_URL_ID = "1614";
    /**
     * Null means every callback falls back to its default; the field is public and can also be
     * assigned directly.
     */
    public BdSailorWebViewClient proxy;
    /**
     * Owning view; if null, visited URLs are not recorded.
     */
    private NgWebView ngWebView;

    public NgwebviewClient(NgWebView ngWebView) {
        this.ngWebView = ngWebView;
    }

    public void setProxyWebViewClient(BdSailorWebViewClient client) {
        proxy = client;
    }

    @Override
    public void doUpdateVisitedHistory(BdSailorWebView webView, String s, boolean b) {
        if (proxy != null) {
            proxy.doUpdateVisitedHistory(webView, s, b);
        }
        if (webView != null && s != null && ngWebView != null) {
            ngWebView.setAnyThreadUrl(s);
            // Null-safe even when getUrl returns null, because s was checked non-null above.
            if (!s.equals(webView.getUrl())) {
                doUBCForDifferentUrl(webView.getUrl(), s);
            }
        }
    }

    @Override
    public void onFormResubmission(BdSailorWebView webView, Message message, Message message1) {
        if (proxy != null) {
            proxy.onFormResubmission(webView, message, message1);
        }
    }

    @Override
    public void onLoadResource(BdSailorWebView webView, String s) {
        if (proxy != null) {
            proxy.onLoadResource(webView, s);
        }
    }

    @Override
    public void onPageCommitVisible(BdSailorWebView webView, String s) {
        if (proxy != null) {
            proxy.onPageCommitVisible(webView, s);
        }
    }

    @Override
    public void onPageFinished(BdSailorWebView webView, String s) {
        if (proxy != null) {
            proxy.onPageFinished(webView, s);
        }
    }

    @Override
    public void onPageStarted(BdSailorWebView webView, String s, Bitmap bitmap) {
        if (proxy != null) {
            proxy.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onReceivedClientCertRequest(BdSailorWebView webView, ClientCertRequest clientCertRequest) {
        // Without a proxy the certificate request is left unanswered here.
        if (proxy != null) {
            proxy.onReceivedClientCertRequest(webView, clientCertRequest);
        }
    }

    @Override
    public void onReceivedError(BdSailorWebView webView, int i, String s, String s1) {
        if (proxy != null) {
            proxy.onReceivedError(webView, i, s, s1);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(BdSailorWebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        // Without a proxy the auth handler is neither given credentials nor cancelled here.
        if (proxy != null) {
            proxy.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
    }

    @Override
    public void onReceivedHttpError(BdSailorWebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (proxy != null) {
            proxy.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

    }

    @Override
    public void onReceivedLoginRequest(BdSailorWebView webView, String s, String s1, String s2) {
        if (proxy != null) {
            proxy.onReceivedLoginRequest(webView, s, s1, s2);
        }
    }

    @Override
    public void onReceivedSslError(BdSailorWebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Without a proxy, this client does not call proceed or cancel on the handler.
        if (proxy != null) {
            proxy.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public boolean onRenderProcessGone(BdSailorWebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        if (proxy != null) {
            return proxy.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
        return false;
    }

    @Override
    public void onScaleChanged(BdSailorWebView webView, float v, float v1) {
        if (proxy != null) {
            proxy.onScaleChanged(webView, v, v1);
        }

    }

    @Override
    public void onUnhandledKeyEvent(BdSailorWebView webView, KeyEvent keyEvent) {
        if (proxy != null) {
            proxy.onUnhandledKeyEvent(webView, keyEvent);
        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(BdSailorWebView webView, String s) {
        if (proxy != null) {
            return proxy.shouldInterceptRequest(webView, s);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(BdSailorWebView webView, KeyEvent keyEvent) {
        if (proxy != null) {
            return proxy.shouldOverrideKeyEvent(webView, keyEvent);
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BdSailorWebView webView, String s) {
        if (proxy != null) {
            return proxy.shouldOverrideUrlLoading(webView, s);
        }
        return false;
    }

    @Override
    public void onReceivedError(BdSailorWebView sailorWebView, WebResourceRequest request, WebResourceError error) {
        if (proxy != null) {
            proxy.onReceivedError(sailorWebView, request, error);
        }
    }

    private void doUBCForDifferentUrl(String originUrl, String targetUrl) {
    }
}
