/*
 * Declares "makePhoneCall" with a single "string" phoneNumber, mapped to
 * "_naSwan._naSystem.makePhoneCall" in jsonString style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class MakePhoneCallScheme {
    /**
     * No cb argument is declared, unlike most jsonString-style schemes here.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"phoneNumber\",\"value\":\"string\"}],"
            + "\"path\":\"/makePhoneCall\","
            + "\"method\":\"_naSwan._naSystem.makePhoneCall\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"makePhoneCall\","
            + "\"invoke\":\"swan.method.jsonString\""
            + "}";
}
