/*
 * Holds audio.play as a JSON string taking string audioId and slaveId at /audio/play.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class AudioPlaySchema {
    /**
     * The split pieces 'swan', '.method' and '.url' join to the invoke value swan.method.url.
     */
    public static final String schema = "{\"args\":[{\"name\":\"audioId\",\"value\":\"string\"},{\"name\":\"slaveId\"" +
            ",\"value\":\"string\"}],\"path\":\"/audio/play\",\"method\":\"_naSwan" +
            ".Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"audio.play\"," +
            "\"invoke\":\"swan" +
            ".method" +
            ".url\"}";
}
