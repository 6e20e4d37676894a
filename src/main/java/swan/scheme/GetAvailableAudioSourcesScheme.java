/*
 * Declares getAvailableAudioSources with an empty args array, so the call names no arguments, not
 * even cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class GetAvailableAudioSourcesScheme {
    public static final String DESCRIPTOR = "{\"args\":[],\"path\":\"/audio/getAvailableAudioSources\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"getAvailableAudioSources\",\"invoke\":\"swan.method.url\"}";
}
