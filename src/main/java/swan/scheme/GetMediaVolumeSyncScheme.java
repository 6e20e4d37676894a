/*
 * Declares "getMediaVolumeSync" with no arguments, routed to "/getMediaVolumeSync" via
 * "Bdbox_aiapps_jsbridge.dispatch".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class GetMediaVolumeSyncScheme {
    /**
     * "args" is kept as an empty array rather than left out, so the JSON has the same keys as
     * schemes that take arguments.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[],"
            + "\"path\":\"/getMediaVolumeSync\","
            + "\"method\":\"Bdbox_aiapps_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"getMediaVolumeSync\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
