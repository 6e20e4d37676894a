/*
 * Declares setBackgroundTextStyle for swan/v8, with a single bare textStyle string and no cb, sent
 * through the _naSwan. dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class SetBackgroundTextStyleScheme2 {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"textStyle\",\"value\":\"string\"}],\"path\":\"/setBackgroundTextStyle\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"setBackgroundTextStyle\",\"invoke\":\"swan.method.url\"}";
}
