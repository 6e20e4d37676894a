/*
 * Holds the private user-info call as a JSON string at /privateGetUserInfo with one string arg,
 * cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class PrivateUserInfoSchema {
    /**
     * It adds an extension key, boxjs.
     */
    public static final String schema = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path" +
            "\":\"/privateGetUserInfo\",\"extension\":\"boxjs\",\"method\":\"_naSwan" +
            ".Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"baidu" +
            ".getPrivateGetUserInfo\",\"invoke\":\"swan.method.url\"}";
}
