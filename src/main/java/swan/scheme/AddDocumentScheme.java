/*
 * Declares the cloud.addDocument call as one JSON string constant, with five args, the
 * /cloudRequest path and a dispatch method prefixed with _naSwan.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class AddDocumentScheme {
    /**
     * stringMap nests its own type map: a data entry holding a document object, plus
     * collectionname and workspaceid strings.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"data\":{\"type\":{\"document\":\"object\"}},\"collectionname\":\"string\",\"workspaceid\":\"string\"}}},{\"name\":\"fileMap\",\"value\":\"Object\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/cloudRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"cloud.addDocument\",\"invoke\":\"swan.method.url\"}";
}
