/*
 * Declares "ai.objectDetectIdentify" for the webview context, which posts service, api, stringMap
 * and fileMap to the shared "/aiRequest" path.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class ObjectDetectIdentifyScheme {
    /**
     * stringMap's nested type pairs string_key ("string") with with_face ("number="). fileMap
     * lists one image of type "string", without the "=" used in the imageAudit fileMap.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"service\",\"value\":\"string\"},"
            + "{\"name\":\"api\",\"value\":\"string\"},"
            + "{\"name\":\"stringMap\",\"value\":{\"type\":{\"string_key\":\"string\",\"with_face\":\"number=\"}}},"
            + "{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string\"}}}"
            + "],"
            + "\"path\":\"/aiRequest\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"ai.objectDetectIdentify\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
