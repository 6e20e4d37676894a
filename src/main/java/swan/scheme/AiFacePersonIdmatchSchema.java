/*
 * Holds the ai.facePersonIdmatch call as a JSON string sent to /aiRequest through the _naSwan
 * dispatch method, with service, api and stringMap args.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class AiFacePersonIdmatchSchema {
    /**
     * The value of stringMap is an object whose type lists two string fields, name and
     * id_card_number.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"}," +
                    "{\"name\":\"stringMap\",\"value\":" +
                    "{\"type\":{\"name\":\"string\",\"id_card_number\":\"string\"}}}],\"path\":\"/aiRequest\"," +
                    "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"ai.facePersonIdmatch\",\"invoke\":\"swan.method.url\"}";
}
