/*
 * Holds map.getScale as a JSON string taking string slaveId and mapId at /map/getScale.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class MapScaleSchema {
    /**
     * Uses the bare dispatch method, without a _naSwan prefix.
     */
    public static final String schema = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
            "{\"name\":\"mapId\",\"value\":\"string\"}],\"path\":\"/map/getScale\"," +
            "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"map.getScale\",\"invoke\":\"swan.method.url\"}";
}
