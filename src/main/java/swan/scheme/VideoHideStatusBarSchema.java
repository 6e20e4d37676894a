/*
 * Holds video.hideStatusBar as a JSON string at /video/hideStatusBar taking string videoId and
 * slaveId.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class VideoHideStatusBarSchema {
    /**
     * It is dispatched under _naSwan with the url invoke mode.
     */
    public static final String schema = "{\"args\":[{\"name\":\"videoId\",\"value\":\"string\"}," +
            "{\"name\":\"slaveId\",\"value\":\"string\"}],\"path\":\"/video/hideStatusBar\"," +
            "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"video.hideStatusBar\",\"invoke\":\"swan.method.url\"}";
}
