/*
 * Declares getSetting, which names _naSetting.getSetting directly and uses the
 * swan.method.jsonString invoke value instead of swan.method.url.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class GetSettingScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getSetting\",\"method\":\"_naSetting.getSetting\",\"authority\":\"swanAPI\",\"name\":\"getSetting\",\"invoke\":\"swan.method.jsonString\"}";
}
