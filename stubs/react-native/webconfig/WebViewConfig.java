/* Stand-in for React Native's WebViewConfig (com.facebook.react.views.webview), under the renamed package
 * webconfig: what a web view manager applies to each web view it makes. */
package webconfig;

import android.webkit.WebView;

public interface WebViewConfig {
    void configure(WebView webView);
}
