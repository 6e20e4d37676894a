/*
 * Declares ai.textClassify for swan/v8. Like ai.advancedGeneralIdentify, it posts to /aiRequest
 * with an image key in fileMap and has no cb arg.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class TextClassifyScheme {
    /**
     * stringMap here lists only detect_direction, typed with a trailing =.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"detect_direction\":\"string=\"}}},{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string\"}}}],\"path\":\"/aiRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ai.textClassify\",\"invoke\":\"swan.method.url\"}";
}
