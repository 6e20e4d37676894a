/*
 * Holds the joinActivity call as a JSON string at /joinActivity with string cb and taskId.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class JoinActivitySchema {
    /**
     * It adds an extension key, boxjs, and the name joins from two literals.
     */
    public static final String schema = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}," +
            "{\"name\":\"taskId\",\"value\":\"string\"}],\"path\":\"/joinActivity\"," +
            "\"extension\":\"boxjs\",\"method\":\"Bdbox_android_jsbridge" +
            ".dispatch\",\"authority\":\"swanAPI\",\"name\":\"baidu" +
            ".joinActivity\",\"invoke\":\"swan.method.url\"}";
}
