/*
 * Declares "hideTabBar" with a boolean animation argument and a "string" cb, mapped to
 * "_naInteraction.closeTabBar".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class HideTabBarScheme {
    /**
     * The API name says hide while the path and method say closeTabBar, and the invoke style is
     * jsonString.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"animation\",\"value\":\"boolean\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/closeTabBar\","
            + "\"method\":\"_naInteraction.closeTabBar\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"hideTabBar\","
            + "\"invoke\":\"swan.method.jsonString\"" + "}";
}
