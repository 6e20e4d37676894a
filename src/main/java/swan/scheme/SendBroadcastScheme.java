/*
 * Declares baidu.sendBroadcast for swan/webview, posting action, an object-typed data arg and cb
 * to /dataChannel/sendBroadcast, with an extension key set to swan.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class SendBroadcastScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"action\",\"value\":\"string\"},{\"name\":\"data\",\"value\":\"object\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/dataChannel/sendBroadcast\",\"extension\":\"swan\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"baidu.sendBroadcast\",\"invoke\":\"swan.method.url\"}";
}
