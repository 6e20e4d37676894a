/* Stand-in for React Native's web view manager (com.facebook.react.views.webview.ReactWebViewManager, minified in the app's build: b is the web view's messagingEnabled, e() its linkBridge()): makes the platform WebView a React page shows; the message bridge script goes into the page only while messaging is on. */
package com.facebook.react.views.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ViewManager;

import uicontext.ThemedContext;
import webconfig.WebViewConfig;

public class ReactWebViewManager extends ViewManager<WebView, Object> {
    protected static final String REACT_CLASS = "RCTWebView";
    protected static final String BRIDGE_NAME = "__REACT_WEB_VIEW_BRIDGE";

    protected WebViewConfig mWebViewConfig;

    /** The client a React web view loads its pages with. */
    public static class ReactWebViewClient extends WebViewClient {
    }

    /** A web view that follows the React host's lifecycle. */
    public static class ReactWebView extends WebView implements LifecycleEventListener {
        /** Whether the page may post messages to React (messagingEnabled). */
        protected boolean b = false;

        public ReactWebView(ThemedContext reactContext) {
            super(reactContext);
        }

        /** linkBridge: hands the page's postMessage to the bridge while messaging is on. */
        public void e() {
            if (b) {
                loadUrl("javascript:(window.originalPostMessage = window.postMessage,"
                        + "window.postMessage = function(data) {" + BRIDGE_NAME + ".postMessage(String(data));})");
            }
        }

        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
            setWebViewClient(null);
            destroy();
        }
    }

    public ReactWebViewManager() {
        mWebViewConfig = new WebViewConfig() {
            @Override
            public void configure(WebView webView) {
            }
        };
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    protected ReactWebView createReactWebViewInstance(ThemedContext reactContext) {
        return new ReactWebView(reactContext);
    }

    protected WebView createViewInstance(ThemedContext reactContext) {
        ReactWebView webView = createReactWebViewInstance(reactContext);
        reactContext.addLifecycleEventListener(webView);
        mWebViewConfig.configure(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    protected void addEventEmitters(ThemedContext reactContext, WebView view) {
        view.setWebViewClient(new ReactWebViewClient());
    }
}
