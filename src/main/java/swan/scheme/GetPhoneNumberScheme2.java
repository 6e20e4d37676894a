/*
 * Declares getPhoneNumber for swan/v8 with a single cb arg, routed to /getPhoneNumber via the
 * _naSwan. dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class GetPhoneNumberScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getPhoneNumber\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"getPhoneNumber\",\"invoke\":\"swan.method.url\"}";
}
