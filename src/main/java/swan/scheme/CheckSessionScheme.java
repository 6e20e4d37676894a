/*
 * Declares "checkSession" with a single "string" cb, mapped to "_naSwan._naAccount.checkSession"
 * and invoked in the "swan.method.jsonString" style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class CheckSessionScheme {
    /**
     * Being a compile-time constant, the value is fixed when referencing classes compile.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/checkSession\","
            + "\"method\":\"_naSwan._naAccount.checkSession\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"checkSession\","
            + "\"invoke\":\"swan.method.jsonString\""
            + "}";
}
