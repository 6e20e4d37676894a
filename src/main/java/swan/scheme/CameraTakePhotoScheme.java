/*
 * Declares camera.takePhoto for the swan/webview group, taking slaveId and a quality string marked
 * with a trailing =, with no cb arg.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class CameraTakePhotoScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"quality\",\"value\":\"string=\"}],\"path\":\"/camera/takePhoto\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.takePhoto\",\"invoke\":\"swan.method.url\"}";
}
