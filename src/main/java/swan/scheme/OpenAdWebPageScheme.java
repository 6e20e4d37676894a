/*
 * Declares the call named adWebview.insert, whose path is /openAdWebPage. It takes a bare url
 * string and an extraData string marked with a trailing =.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class OpenAdWebPageScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"url\",\"value\":\"string\"},{\"name\":\"extraData\",\"value\":\"string=\"}],\"path\":\"/openAdWebPage\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"adWebview.insert\",\"invoke\":\"swan.method.url\"}";
}
