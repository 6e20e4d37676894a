/*
 * Holds swan.open as a JSON string; unlike the other entries here, it has classify base, authority
 * swan, invoke method.openSwan and no path key.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "base")
public class SwanOpenSchema {
    /**
     * appKey is the only plain string arg, and the underscore-prefixed object lists eight fields,
     * each with a trailing =.
     */
    public static final String schema = "{\"args\":[{\"name\":\"appKey\",\"value\":\"string\"}," +
            "{\"name\":\"path\",\"value\":\"string=\"},{\"name\":\"query\",\"value\":\"Object=\"}," +
            "{\"name\":\"_baiduboxapp\",\"value\":{\"type\":{\"ext\":\"Object=\",\"srcAppPage\"" +
            ":\"string=\",\"extraData\":\"Object=\",\"navi\":\"string=\",\"ubc\":\"Object=\"," +
            "\"notinhis\":\"string=\",\"from\":\"string=\",\"srcAppId\":\"string=\"}}}," +
            "{\"name\":\"abtest\",\"value\":\"string=\"}," +
            "{\"name\":\"oauthType\",\"value\":\"string=\"}],\"method\":\"Bdbox_android_jsbridge" +
            ".dispatch\"," +
            "\"authority\":\"swan\",\"name\":\"swan.open\",\"invoke\":\"method.openSwan\"}";
}
