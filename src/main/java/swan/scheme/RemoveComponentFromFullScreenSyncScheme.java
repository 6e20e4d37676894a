/*
 * Declares removeComponentFromFullScreenSync, whose method uses Bdbox_aiapps_jsbridge.dispatch
 * rather than the android bridge. Its componentId arg is an Array marked with a trailing =.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class RemoveComponentFromFullScreenSyncScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"componentId\",\"value\":\"Array=\"},{\"name\":\"slaveId\",\"value\":\"string=\"}],\"path\":\"/removeComponentFromFullScreenSync\",\"method\":\"Bdbox_aiapps_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"removeComponentFromFullScreenSync\",\"invoke\":\"swan.method.url\"}";
}
