/*
 * Holds the ARCamera.insert call as one JSON string: nine typed args, the /ARCamera/insert path, a
 * dispatch method and the swan.method.url invoke mode.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class ARCameraInsertSchema {
    /**
     * Seven args are plain string, while hide is boolean and position Object. The joined literals
     * must keep every quote and escape balanced.
     */
    public static final String schema = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
            "{\"name\":\"ARCameraId\",\"value\":\"string\"},{\"name\":\"viewId\"," +
            "\"value\":\"string\"},{\"name\":\"parentId\",\"value\":\"string\"}," +
            "{\"name\":\"hide\",\"value\":\"boolean\"},{\"name\":\"ARKey\"," +
            "\"value\":\"string\"},{\"name\":\"ARType\",\"value\":\"string\"}," +
            "{\"name\":\"flash\",\"value\":\"string\"},{\"name\":\"position\"," +
            "\"value\":\"Object\"}],\"path\":\"/ARCamera/insert\"," +
            "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"ARCamera.insert\",\"invoke\":\"swan.method.url\"}";
}
