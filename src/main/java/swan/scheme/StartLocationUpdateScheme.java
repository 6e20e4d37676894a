/*
 * Declares "startLocationUpdate" with a single "string" cb, mapped to
 * "_naSwan._naLocationService.startLocationUpdate" in jsonString style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class StartLocationUpdateScheme {
    /**
     * Compile-time constant, embedded into referencing classes when they compile.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/startLocationUpdate\","
            + "\"method\":\"_naSwan._naLocationService.startLocationUpdate\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"startLocationUpdate\","
            + "\"invoke\":\"swan.method.jsonString\""
            + "}";
}
