/*
 * Holds coverView.insert as a JSON string with nine args at /coverview/insert, dispatched with a
 * url invoke.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class CoverViewInsertSchema {
    /**
     * position and style are Object and the other seven are string, hide included; the path is
     * lower-case coverview while the name uses coverView.
     */
    public static final String schema = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
            "{\"name\":\"viewId\",\"value\":\"string\"},{\"name\":\"parentId\",\"value\"" +
            ":\"string\"},{\"name\":\"hide\",\"value\":\"string\"}," +
            "{\"name\":\"gesture\",\"value\":\"string\"},{\"name\":\"position\"," +
            "\"value\":\"Object\"},{\"name\":\"style\",\"value\":\"Object\"}," +
            "{\"name\":\"text\",\"value\":\"string\"},{\"name\":\"scrollTop\"," +
            "\"value\":\"string\"}],\"path\":\"/coverview/insert\"," +
            "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"coverView.insert\",\"invoke\":\"swan.method.url\"}";
}
