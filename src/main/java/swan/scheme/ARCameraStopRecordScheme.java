/*
 * Declares the "ARCamera.stopRecord" bridge API as JSON with "string=" arguments slaveId and
 * ARCameraId, sent to "/ARCamera/stopRecord".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class ARCameraStopRecordScheme {
    /**
     * The args array opens on the same literal as its first entry, so the closing "]," piece must
     * stay in place for the JSON to balance.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},"
            + "{\"name\":\"ARCameraId\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/ARCamera/stopRecord\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"ARCamera.stopRecord\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
