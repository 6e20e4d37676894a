/*
 * Holds the push-setting state call as a JSON string at /getPushSettingStateSync.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class PushSettingStateSchema {
    /**
     * Its args array is empty, so no arg is declared, and its extension is swan.
     */
    public static final String schema = "{\"args\":[],\"path\":\"/getPushSettingStateSync\"," +
            "\"extension\":\"swan\",\"method\":\"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
            "\"authority\":\"swanAPI\",\"name\":\"baidu.getPushSettingStateSync\"," +
            "\"invoke\":\"swan.method.url\"}";
}
