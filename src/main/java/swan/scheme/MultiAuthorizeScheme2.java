/*
 * Declares multiAuthorize for swan/v8, with a cb string and a scopes Array, both bare types, sent
 * through the _naSwan. dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class MultiAuthorizeScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"scopes\",\"value\":\"Array\"}],\"path\":\"/multiAuthorize\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"multiAuthorize\",\"invoke\":\"swan.method.url\"}";
}
