/* Stand-in for React Native's WebViewConfig (com.facebook.react.views.webview), under the app's renamed package webconfig (absent from the first commit): what a web view manager applies to each web view it makes. */
package webconfig;

import android.webkit.WebView;

public interface WebViewConfig {
    void configure(WebView webView);
}
