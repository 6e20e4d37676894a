/*
 * Holds getLaunchAppInfo as a JSON string at /getLaunchAppInfo with one string arg, cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class LaunchAppInfoSchema {
    /**
     * It is dispatched through the android bridge with the url invoke mode.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getLaunchAppInfo\"," +
                    "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"getLaunchAppInfo\",\"invoke\":\"swan.method.url\"}";
}
