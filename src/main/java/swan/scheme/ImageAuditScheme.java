/*
 * Declares "ai.imageAudit" for v8, which sends service, api, stringMap and fileMap to the shared
 * "/aiRequest" path.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class ImageAuditScheme {
    /**
     * stringMap and fileMap use nested type objects instead of type strings. fileMap lists image
     * and imageUrl, each "string=", and stringMap has one string_key of type "string".
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"service\",\"value\":\"string\"},"
            + "{\"name\":\"api\",\"value\":\"string\"},"
            + "{\"name\":\"stringMap\",\"value\":{\"type\":{\"string_key\":\"string\"}}},"
            + "{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string=\",\"imageUrl\":\"string=\"}}}"
            + "],"
            + "\"path\":\"/aiRequest\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"ai.imageAudit\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
