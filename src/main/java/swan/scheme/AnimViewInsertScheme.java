/*
 * Describes animView.insert for the swan/webview group, with twelve args posted to
 * /animView/insert through the unprefixed dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class AnimViewInsertScheme {
    /**
     * Every type here is bare, with no trailing =. Here hide is typed string, while loop and
     * autoPlay are boolean and position and style are Object. The arg called path is a separate
     * entry from the top-level path key.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"gesture\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"string\"},{\"name\":\"sanId\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"viewId\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"},{\"name\":\"style\",\"value\":\"Object\"},{\"name\":\"loop\",\"value\":\"boolean\"},{\"name\":\"autoPlay\",\"value\":\"boolean\"},{\"name\":\"path\",\"value\":\"string\"},{\"name\":\"action\",\"value\":\"string\"},{\"name\":\"parentId\",\"value\":\"string\"}],\"path\":\"/animView/insert\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"animView.insert\",\"invoke\":\"swan.method.url\"}";
}
