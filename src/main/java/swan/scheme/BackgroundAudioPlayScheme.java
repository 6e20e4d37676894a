/*
 * Declares "backgroundAudio.play", which takes only a "string" slaveId and is routed to
 * "/backgroundAudio/play" through webview dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class BackgroundAudioPlayScheme {
    /**
     * Compile-time constant whose readers in other classes embed it when compiled.
     */
    public static final String schemaJson = "{\"args\":[{\"name\":\"slaveId\"," +
            "\"value\":\"string\"}],\"path\":\"/backgroundAudio/play\",\"method\":" +
            "\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":" +
            "\"backgroundAudio.play\",\"invoke\":\"swan.method.url\"}";
}
