/*
 * Declares the guidePushSetting bridge API with "string" source and cb arguments, routed to
 * "/guidePushSetting" through the prefixed dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class GuidePushSettingScheme {
    /**
     * Unlike most schemes here, it carries an "extension" key set to "boxjs", placed between path
     * and method.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"source\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/guidePushSetting\","
            + "\"extension\":\"boxjs\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"baidu.guidePushSetting\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
