/*
 * Declares recommendProducts for swan/v8, with a cb string and a data arg typed as lowercase
 * object with a trailing =.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class RecommendProductsScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"data\",\"value\":\"object=\"}],\"path\":\"/recommendProducts\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"recommendProducts\",\"invoke\":\"swan.method.url\"}";
}
