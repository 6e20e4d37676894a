/*
 * Declares "setSanIncData2Console" with one "Object" argument, incData, sent to
 * "/sConsole/sanIncData2Console" via prefixed dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class SetSanIncDataScheme {
    /**
     * This path spells sConsole with a capital C, while "/sconsole/show" does not, and paths are
     * used exactly as written.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"incData\",\"value\":\"Object\"}],"
            + "\"path\":\"/sConsole/sanIncData2Console\","
            + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"setSanIncData2Console\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
