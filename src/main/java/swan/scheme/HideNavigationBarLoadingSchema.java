/*
 * Holds hideNavigationBarLoading as a JSON string whose only arg is the string cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class HideNavigationBarLoadingSchema {
    /**
     * The method _naInteraction.hideNavigationBarLoading is named directly under the jsonString
     * invoke mode.
     */
    public static final String schema = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}]," +
            "\"path\":\"/hideNavigationBarLoading\"," +
            "\"method\":\"_naInteraction.hideNavigationBarLoading\",\"authority\":\"swanAPI\"," +
            "\"name\":\"hideNavigationBarLoading\",\"invoke\":\"swan.method.jsonString\"}";
}
