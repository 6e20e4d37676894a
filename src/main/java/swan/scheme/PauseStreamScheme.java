/*
 * Declares baidu.pauseStream for swan/v8, with bare id and category strings, sent to
 * /tts/pauseStream, and with no cb arg listed.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class PauseStreamScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"id\",\"value\":\"string\"},{\"name\":\"category\",\"value\":\"string\"}],\"path\":\"/tts/pauseStream\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"baidu.pauseStream\",\"invoke\":\"swan.method.url\"}";
}
