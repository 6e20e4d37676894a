/*
 * Holds live.stop as a JSON string taking string slaveId and liveId at /live/stop.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class LiveStopSchema {
    /**
     * The invoke key and its value swan.method.url sit in separate literals.
     */
    public static final String schema = "{\"args\":[{\"name\":\"slaveId\"," +
            "\"value\":\"string\"},{\"name\":\"liveId\",\"value\":\"string\"}]," +
            "\"path\":\"/live/stop\",\"method\":\"_naSwan" +
            ".Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"live.stop\"," +
            "\"invoke\":" +
            "\"swan.method.url\"}";
}
