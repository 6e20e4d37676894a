/*
 * Declares webView.remove for swan/webview, mapped to /removeWebView. slaveId, parentId and viewId
 * are each marked with a trailing =, and no cb is listed.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class WebViewRemoveScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}],\"path\":\"/removeWebView\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"webView.remove\",\"invoke\":\"swan.method.url\"}";
}
