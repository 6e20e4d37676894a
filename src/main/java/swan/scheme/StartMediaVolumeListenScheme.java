/*
 * Declares "startMediaVolumeListen" for v8 with "string" id and cb arguments, routed to
 * "/startMediaVolumeListen" via prefixed dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class StartMediaVolumeListenScheme {
    /**
     * Both argument types are bare "string", and the invoke style is url rather than jsonString.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"id\",\"value\":\"string\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/startMediaVolumeListen\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"startMediaVolumeListen\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
