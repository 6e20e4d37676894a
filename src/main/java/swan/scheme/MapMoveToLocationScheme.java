/*
 * Declares "map.moveToLocation" with slaveId and mapId arguments, routed to "/map/moveToLocation"
 * through webview dispatch with url-style invocation.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class MapMoveToLocationScheme {
    /**
     * Both argument types are bare "string", with no "=" suffix.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"mapId\",\"value\":\"string\"}"
            + "],"
            + "\"path\":\"/map/moveToLocation\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"map.moveToLocation\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
