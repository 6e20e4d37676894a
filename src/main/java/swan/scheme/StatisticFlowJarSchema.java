/*
 * Holds statisticFlowJar as a JSON string at /openStatisticFlowJar, so the name and path differ.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class StatisticFlowJarSchema {
    /**
     * groupId and bizId are string, and data is a plain Array.
     */
    public static final String schema = "{\"args\":[{\"name\":\"groupId\",\"value\":\"string\"}," +
            "{\"name\":\"bizId\",\"value\":\"string\"},{\"name\":\"data\"," +
            "\"value\":\"Array\"}],\"path\":\"/openStatisticFlowJar\"," +
            "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"statisticFlowJar\",\"invoke\":\"swan.method.url\"}";
}
