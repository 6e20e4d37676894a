/*
 * Declares webView.insert for swan/v8, sent to /insertWebView through the _naSwan. dispatch
 * method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class InsertWebViewScheme2 {
    /**
     * All nine args carry a trailing =, including cb and the targetUrls Array. The webView.remove
     * descriptor lists three of them: slaveId, parentId and viewId.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string=\"},{\"name\":\"hide\",\"value\":\"boolean=\"},{\"name\":\"src\",\"value\":\"string=\"},{\"name\":\"userAgent\",\"value\":\"string=\"},{\"name\":\"type\",\"value\":\"string=\"},{\"name\":\"targetUrls\",\"value\":\"Array=\"},{\"name\":\"cb\",\"value\":\"string=\"}],\"path\":\"/insertWebView\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"webView.insert\",\"invoke\":\"swan.method.url\"}";
}
