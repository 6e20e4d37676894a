/*
 * Declares animView.remove, taking the four id args sanId, slaveId, viewId and parentId that
 * animView.insert also lists, all as bare strings.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class RemoveAnimViewScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"sanId\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"viewId\",\"value\":\"string\"},{\"name\":\"parentId\",\"value\":\"string\"}],\"path\":\"/animView/remove\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"animView.remove\",\"invoke\":\"swan.method.url\"}";
}
