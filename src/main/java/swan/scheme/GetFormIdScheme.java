/*
 * Declares "getFormId" for v8 with five arguments, all typed with a trailing "=", routed to
 * "/getFormId" via the prefixed dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class GetFormIdScheme {
    /**
     * The templateId type "string|Array=" joins string and Array in one type string. cb here is
     * "string=", unlike the bare "string" cb most schemes here declare.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"skipSubscribeAuthorize\",\"value\":\"boolean=\"},"
            + "{\"name\":\"subscribeId\",\"value\":\"string=\"},"
            + "{\"name\":\"templateId\",\"value\":\"string|Array=\"},"
            + "{\"name\":\"reportType\",\"value\":\"string=\"},"
            + "{\"name\":\"cb\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/getFormId\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"getFormId\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
