/*
 * Declares the "ARCamera.insert" bridge API as one JSON constant. It holds nine named arguments
 * with their type strings, the "/ARCamera/insert" path, a dispatch method, the "swanAPI" authority
 * and the "swan.method.url" invoke style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

/**
 * The "swan/v8" classification sets this scheme apart from the "swan/webview" ones.
 */
@Scheme(
        classify = "swan/v8"
)
public class ARCameraInsertScheme {
    /**
     * The value is a compile-time constant made only from literals, so classes that read it embed
     * it when compiled and must be rebuilt after a change. "hide" is boolean and "position" is
     * Object.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"ARCameraId\",\"value\":\"string\"},"
            + "{\"name\":\"viewId\",\"value\":\"string\"},"
            + "{\"name\":\"parentId\",\"value\":\"string\"},"
            + "{\"name\":\"hide\",\"value\":\"boolean\"},"
            + "{\"name\":\"ARKey\",\"value\":\"string\"},"
            + "{\"name\":\"ARType\",\"value\":\"string\"},"
            + "{\"name\":\"flash\",\"value\":\"string\"},"
            + "{\"name\":\"position\",\"value\":\"Object\"}],"
            + "\"path\":\"/ARCamera/insert\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"ARCamera.insert\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
