/*
 * Holds video.sendDanmu as a JSON string at /video/sendDanmu.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class SendDanmuSchema {
    /**
     * videoId and slaveId are string while text and color are string=, and the method and name are
     * each split across two literals.
     */
    public static final String schema = "{\"args\":[{\"name\":\"videoId\",\"value\":\"string\"}," +
            "{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"text\",\"value\"" +
            ":\"string=\"},{\"name\":\"color\",\"value\":\"string=\"}]," +
            "\"path\":\"/video/sendDanmu\",\"method\":\"Bdbox_android_jsbridge" +
            ".dispatch\",\"authority\":\"swanAPI\",\"name\":\"video" +
            ".sendDanmu\",\"invoke\":\"swan.method.url\"}";
}
