/*
 * Declares "video.playbackRate" with "string" videoId and slaveId and a "string=" rate, routed to
 * "/video/playbackRate".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class VideoPlaybackRateScheme {
    /**
     * rate is declared with a string type, not number, and it is the only argument here with a
     * trailing "=".
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"videoId\",\"value\":\"string\"},"
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"rate\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/video/playbackRate\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"video.playbackRate\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
