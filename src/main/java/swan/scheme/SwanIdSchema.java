/*
 * Holds getSwanId as a JSON string with one string arg, cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class SwanIdSchema {
    /**
     * Calls _naSwan._naSetting.getSwanId by name in jsonString mode.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getSwanId\"," +
                    "\"method\":\"_naSwan._naSetting.getSwanId\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"getSwanId\",\"invoke\":\"swan.method.jsonString\"}";
}
