/*
 * Holds the dataChannel unregister call as a JSON string at /dataChannel/unregisterReceiver, with
 * string action and object data.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class DataChannelUnregisterSchema {
    /**
     * Unlike most entries here, it adds an extension key set to swan.
     */
    public static final String schema = "{\"args\":[{\"name\":\"action\",\"value\":\"string\"}," +
            "{\"name\":\"data\",\"value\":\"object\"}],\"path\":\"/dataChannel" +
            "/unregisterReceiver\",\"extension\":\"swan\",\"method\":\"_naSwan" +
            ".Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"baidu" +
            ".unRegister\",\"invoke\":\"swan.method.url\"}";
}
