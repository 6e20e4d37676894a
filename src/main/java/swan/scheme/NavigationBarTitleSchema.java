/*
 * Holds setNavigationBarTitle as a JSON string with string title and cb at /setNavigationBarTitle.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class NavigationBarTitleSchema {
    /**
     * The invoke mode is jsonString, which calls _naSwan._naInteraction.setNavigationBarTitle by
     * name rather than through a dispatch.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"title\",\"value\":\"string\"},{\"name\":\"cb\",\"value" +
                    "\":\"string\"}],\"path\":\"/setNavigationBarTitle\"," +
                    "\"method\":\"_naSwan._naInteraction.setNavigationBarTitle\"," +
                    "\"authority\":\"swanAPI\",\"name\":\"setNavigationBarTitle\"," +
                    "\"invoke\":\"swan.method.jsonString\"}";
}
