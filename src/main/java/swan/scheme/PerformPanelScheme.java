/*
 * Declares "performpanel" with a single data argument of type "Array", sent to "/performancePanel"
 * through prefixed dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class PerformPanelScheme {
    /**
     * The name is all lower case and differs from the path segment performancePanel.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"data\",\"value\":\"Array\"}],"
            + "\"path\":\"/performancePanel\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"performpanel\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
