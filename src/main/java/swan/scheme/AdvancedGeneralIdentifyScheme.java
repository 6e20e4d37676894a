/*
 * Declares the ai.advancedGeneralIdentify call, sent to /aiRequest with service, api, a string map
 * and a file map, and with no cb arg.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class AdvancedGeneralIdentifyScheme {
    /**
     * The fileMap type map expects a single image string key.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"string_key\":\"string\"}}},{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string\"}}}],\"path\":\"/aiRequest\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ai.advancedGeneralIdentify\",\"invoke\":\"swan.method.url\"}";
}
