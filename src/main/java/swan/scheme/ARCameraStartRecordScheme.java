/*
 * Describes the "ARCamera.startRecord" bridge API as JSON with four arguments, routed to
 * "/ARCamera/startRecord" through "Bdbox_android_jsbridge.dispatch" under "swanAPI".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

/**
 * Like the other webview-classified schemes here, its method entry has no "_naSwan." prefix, which
 * the v8 ones carry.
 */
@Scheme(
        classify = "swan/webview"
)
public class ARCameraStartRecordScheme {
    /**
     * Each of the four argument types is written "string=", and the equals sign is part of the
     * JSON value.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"slaveId\",\"value\":\"string=\"},"
            + "{\"name\":\"ARCameraId\",\"value\":\"string=\"},"
            + "{\"name\":\"onProgressUpdate\",\"value\":\"string=\"},"
            + "{\"name\":\"stopCallback\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/ARCamera/startRecord\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"ARCamera.startRecord\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
