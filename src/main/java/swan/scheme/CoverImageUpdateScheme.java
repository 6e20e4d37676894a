/*
 * Defines the "coverImage.update" bridge API for the v8 context. It takes eleven arguments of
 * string, Object and boolean types, uses the lower-case "/coverimage/update" path, and is invoked
 * url-style through the prefixed dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class CoverImageUpdateScheme {
    /**
     * Here hide is declared "string=" and loadState is the only boolean. position, style and
     * transition are "Object=", while src, viewId, parentId, slaveId and cb are bare "string".
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"gesture\",\"value\":\"string=\"},"
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"hide\",\"value\":\"string=\"},"
            + "{\"name\":\"viewId\",\"value\":\"string\"},"
            + "{\"name\":\"parentId\",\"value\":\"string\"},"
            + "{\"name\":\"position\",\"value\":\"Object=\"},"
            + "{\"name\":\"style\",\"value\":\"Object=\"},"
            + "{\"name\":\"src\",\"value\":\"string\"},"
            + "{\"name\":\"loadState\",\"value\":\"boolean\"},"
            + "{\"name\":\"transition\",\"value\":\"Object=\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"}"
            + "],"
            + "\"path\":\"/coverimage/update\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"coverImage.update\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
