/*
 * Describes "backgroundAudio.renew" as JSON: a bare "string" slaveId followed by nine "string="
 * fields such as src, title and lrcURL. It is sent to the path "/backgroundAudio/update", not to a
 * path matching its name.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class BackgroundAudioRenewScheme {
    /**
     * The comma between the method and authority entries sits at the start of the next literal,
     * ",\"authority\"", so moving that piece breaks the JSON. startTime is declared as a string,
     * not a number.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"src\",\"value\":\"string=\"},"
            + "{\"name\":\"startTime\",\"value\":\"string=\"},"
            + "{\"name\":\"title\",\"value\":\"string=\"},"
            + "{\"name\":\"epname\",\"value\":\"string=\"},"
            + "{\"name\":\"singer\",\"value\":\"string=\"},"
            + "{\"name\":\"coverImgUrl\",\"value\":\"string=\"},"
            + "{\"name\":\"webUrl\",\"value\":\"string=\"},"
            + "{\"name\":\"protocol\",\"value\":\"string=\"},"
            + "{\"name\":\"lrcURL\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/backgroundAudio/update\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\""
            + ",\"authority\":\"swanAPI\","
            + "\"name\":\"backgroundAudio.renew\","
            + "\"invoke\":\"swan.method.url\"" + "}";
}
