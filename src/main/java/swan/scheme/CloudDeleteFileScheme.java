/*
 * Declares cloud.deleteFile for swan/webview. It shares the /cloudRequest path with
 * cloud.addDocument, and the two differ in name, classify group, method prefix and stringMap
 * shape.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class CloudDeleteFileScheme {
    /**
     * stringMap types fileList as an Array beside a workspaceid string.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"fileList\":\"Array\",\"workspaceid\":\"string\"}}},{\"name\":\"fileMap\",\"value\":\"Object\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/cloudRequest\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"cloud.deleteFile\",\"invoke\":\"swan.method.url\"}";
}
