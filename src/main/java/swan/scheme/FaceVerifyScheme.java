/*
 * Declares baidu.faceVerify with invokeFrom and cb args. Along with baidu.sendBroadcast, it is one
 * of two descriptors here that carry an extension key, set to swan.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class FaceVerifyScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"invokeFrom\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/faceVerify\",\"extension\":\"swan\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"baidu.faceVerify\",\"invoke\":\"swan.method.url\"}";
}
