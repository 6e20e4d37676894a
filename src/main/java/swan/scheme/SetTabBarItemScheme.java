/*
 * Declares "setTabBarItem" with a "string" index and three "string=" fields: text, iconPath and
 * selectedIconPath. It is mapped to "_naInteraction.setTabBarItem" in jsonString style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class SetTabBarItemScheme {
    /**
     * index is declared with a string type rather than number, and no cb argument is declared.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"index\",\"value\":\"string\"},"
            + "{\"name\":\"text\",\"value\":\"string=\"},"
            + "{\"name\":\"iconPath\",\"value\":\"string=\"},"
            + "{\"name\":\"selectedIconPath\",\"value\":\"string=\"}],"
            + "\"path\":\"/setTabBarItem\","
            + "\"method\":\"_naInteraction.setTabBarItem\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"setTabBarItem\","
            + "\"invoke\":\"swan.method.jsonString\""
            + "}";
}
