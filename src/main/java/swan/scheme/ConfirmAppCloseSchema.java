/*
 * Holds confirmAppClose as a JSON string whose path is /confirmSwanClose, not the name.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class ConfirmAppCloseSchema {
    /**
     * content is tagged string=, and cb is plain string.
     */
    public static final String schema = "{\"args\":[{\"name\":\"content\",\"value\":\"string=\"}," +
            "{\"name\":\"cb\",\"value\":\"string\"}],\"path\":" +
            "\"/confirmSwanClose\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
            "\"authority\":\"swanAPI\",\"name\":\"confirmAppClose\",\"invoke\":\"swan.method.url\"}";
}
