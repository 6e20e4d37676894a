/*
 * Declares "sconsole.insert" with no arguments, routed to the path "/sconsole/show" through
 * webview dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class SconsoleShowScheme {
    /**
     * The name says insert while the path says show, and the args array is empty.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[],"
            + "\"path\":\"/sconsole/show\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"sconsole.insert\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
