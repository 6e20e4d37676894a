/*
 * Declares "video.play" for v8 with "string" videoId and slaveId, sent to "/video/play" via
 * prefixed dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class VideoPlayScheme {
    /**
     * The whole args array, both entries included, sits in one literal piece.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"videoId\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string\"}],"
            + "\"path\":\"/video/play\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"video.play\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
