/*
 * Declares "voiceRecognizer.cancel" with no arguments, routed to "/voiceRecognize/cancel".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class VoiceRecognizerCancelScheme {
    /**
     * The path segment voiceRecognize is shorter than the name's voiceRecognizer, and each is kept
     * exactly as written.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[],"
            + "\"path\":\"/voiceRecognize/cancel\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"voiceRecognizer.cancel\","
            + "\"invoke\":\"swan.method.url\"" + "}";
}
