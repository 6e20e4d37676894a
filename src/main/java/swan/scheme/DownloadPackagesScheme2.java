/*
 * Declares downloadPackages for swan/v8, with an appKeys Array plus appType and netconf strings
 * marked with a trailing =, sent through the _naSwan. dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class DownloadPackagesScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"appKeys\",\"value\":\"Array\"},{\"name\":\"appType\",\"value\":\"string=\"},{\"name\":\"netconf\",\"value\":\"string=\"}],\"path\":\"/downloadPackages\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"downloadPackages\",\"invoke\":\"swan.method.url\"}";
}
