/*
 * Declares the "request" bridge API for v8 with eleven arguments: url and cb are bare "string" and
 * the other nine carry "=". It is routed to "/request" via the prefixed dispatch method in url
 * style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class RequestScheme {
    /**
     * The argument named "method" is separate from the top-level "method" key. Types here spell
     * object in lower case, as in "string|object=" for data, unlike the "Object" spelling
     * elsewhere.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"url\",\"value\":\"string\"},"
            + "{\"name\":\"ext\",\"value\":\"object=\"},"
            + "{\"name\":\"data\",\"value\":\"string|object=\"},"
            + "{\"name\":\"header\",\"value\":\"object=\"},"
            + "{\"name\":\"method\",\"value\":\"string=\"},"
            + "{\"name\":\"dataType\",\"value\":\"string=\"},"
            + "{\"name\":\"responseType\",\"value\":\"string=\"},"
            + "{\"name\":\"ping\",\"value\":\"boolean=\"},"
            + "{\"name\":\"__plugin__\",\"value\":\"string=\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"},"
            + "{\"name\":\"__requestDataType__\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/request\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"request\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
