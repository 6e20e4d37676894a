/*
 * Declares "getUserInfo" with __plugin__ and invokeFrom typed "string=" and a plain "string" cb.
 * It is mapped to "_naSwan._naSetting.getUserInfo" in jsonString style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class GetUserInfoScheme {
    /**
     * The closing "}" is joined onto the invoke literal instead of standing as its own piece.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"__plugin__\",\"value\":\"string=\"},"
            + "{\"name\":\"invokeFrom\",\"value\":\"string=\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"}"
            + "],"
            + "\"path\":\"/getUserInfo\","
            + "\"method\":\"_naSwan._naSetting.getUserInfo\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"getUserInfo\","
            + "\"invoke\":\"swan.method.jsonString\"}";
}
