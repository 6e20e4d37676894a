/*
 * Holds backgroundAudio.getParamsSync as a JSON string with string slaveId and param, routed
 * through a dispatch at /backgroundAudio/getParamsSync.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class BackgroundAudioParamsSchema {
    /**
     * The path splits across literals after /backgroundAudio but joins unbroken.
     */
    public static final String schema = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
            "{\"name\":\"param\",\"value\":\"string\"}],\"path\":\"/backgroundAudio" +
            "/getParamsSync\",\"method\":\"Bdbox_aiapps_jsbridge.dispatch\"," +
            "\"authority\":\"swanAPI\",\"name\":\"backgroundAudio.getParamsSync\"," +
            "\"invoke\":\"swan.method.url\"}";
}
