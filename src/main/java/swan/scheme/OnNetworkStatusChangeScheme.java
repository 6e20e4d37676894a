/*
 * Declares onNetworkStatusChange with only a cb arg, naming _naNetwork.networkStatusChange
 * directly and invoked as swan.method.jsonString.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class OnNetworkStatusChangeScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/networkStatusChange\",\"method\":\"_naNetwork.networkStatusChange\",\"authority\":\"swanAPI\",\"name\":\"onNetworkStatusChange\",\"invoke\":\"swan.method.jsonString\"}";
}
