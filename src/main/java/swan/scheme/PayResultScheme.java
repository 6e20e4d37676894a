/*
 * Declares the onPayResult bridge API with "string" payInfo, statusCode and cb arguments, routed
 * to "/quickPay/onPayResult".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class PayResultScheme {
    /**
     * It carries "extension":"swan" between path and method, and statusCode is declared as a
     * string.
     */
    public static final String schemaJson = "{\"args\":[{\"name\":\"payInfo\",\"value\":" +
            "\"string\"},{\"name\":\"statusCode\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":" +
            "\"string\"}],\"path\":\"/quickPay/onPayResult\",\"extension\":\"swan\",\"method\":" +
            "\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":" +
            "\"baidu.onPayResult\",\"invoke\":\"swan.method.url\"}";
}
