/*
 * Declares "preventPullDownRefresh.insert" with a "string" slaveId and a boolean prevent, routed
 * to "/preventPullDownRefresh" via webview dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class PreventPullDownRefreshScheme {
    /**
     * The blank line inside the concatenation is only whitespace between operands, so the joined
     * string runs straight from the name entry to invoke.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"prevent\",\"value\":\"boolean\"}"
            + "],"
            + "\"path\":\"/preventPullDownRefresh\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"preventPullDownRefresh.insert\","

            + "\"invoke\":\"swan.method.url\""
            + "}";
}
