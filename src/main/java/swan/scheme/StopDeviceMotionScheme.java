/*
 * Declares "stopDeviceMotionListening" with no arguments, routed to the shorter path
 * "/stopDeviceMotion".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class StopDeviceMotionScheme {
    /**
     * The args array is empty, but the key is still present.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[],"
            + "\"path\":\"/stopDeviceMotion\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"stopDeviceMotionListening\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
