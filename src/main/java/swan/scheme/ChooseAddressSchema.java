/*
 * Holds chooseAddress as a JSON string at /chooseAddress, dispatched with a url invoke.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class ChooseAddressSchema {
    /**
     * invokeFrom is tagged string=, and cb is plain string.
     */
    public static final String schema = "{\"args\":[{\"name\":\"invokeFrom\",\"value\":\"string=\"}," +
            "{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/chooseAddress\"," +
            "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"chooseAddress\",\"invoke\":\"swan.method.url\"}";
}
