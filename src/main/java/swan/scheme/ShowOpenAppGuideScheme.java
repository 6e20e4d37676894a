/*
 * Declares showOpenAppGuide with scheme, downloadUrl and cb as bare strings, while name and the
 * style Object carry a trailing =. That name arg is an args entry, separate from the top-level
 * name key.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class ShowOpenAppGuideScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"name\",\"value\":\"string=\"},{\"name\":\"scheme\",\"value\":\"string\"},{\"name\":\"downloadUrl\",\"value\":\"string\"},{\"name\":\"style\",\"value\":\"Object=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/showOpenAppGuide\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"showOpenAppGuide\",\"invoke\":\"swan.method.url\"}";
}
