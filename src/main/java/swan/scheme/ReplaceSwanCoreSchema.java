/*
 * Holds replaceSwanCore as a JSON string at /debug/replaceSwanCore.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class ReplaceSwanCoreSchema {
    /**
     * The closing quote of the authority sits in the next literal, so keep both pieces when
     * editing.
     */
    public static final String schema = "{\"args\":[{\"name\":\"url\",\"value\":\"string\"}," +
            "{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/debug/replaceSwanCore\"," +
            "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI" +
            "\"," +
            "\"name\":\"replaceSwanCore\",\"invoke\":\"swan.method.url\"}";
}
