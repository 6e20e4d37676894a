/*
 * Describes the "authorize" bridge API, which takes scope and cb arguments, both "string", and is
 * sent to "/authorize" via the prefixed dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class AuthorizeScheme {
    /**
     * The closing "}" is appended on the same line as the invoke entry, which gives the same
     * string as a separate piece.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"scope\",\"value\":\"string\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/authorize\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"authorize\","
            + "\"invoke\":\"swan.method.url\"" + "}";
}
