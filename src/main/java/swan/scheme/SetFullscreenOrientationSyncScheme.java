/*
 * Declares setFullscreenOrientationSync with bare orientationType and slaveId strings. It is
 * routed through Bdbox_aiapps_jsbridge.dispatch rather than the android bridge.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class SetFullscreenOrientationSyncScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"orientationType\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string\"}],\"path\":\"/setFullscreenOrientationSync\",\"method\":\"Bdbox_aiapps_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"setFullscreenOrientationSync\",\"invoke\":\"swan.method.url\"}";
}
