/*
 * Holds connectSocket as a JSON string at /webSocket/connect with six args, where cb is typed
 * object rather than string.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class ConnectSocketSchema {
    /**
     * The arg named method sits inside args and is separate from the top-level method key that
     * names the dispatch.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"url\",\"value\":\"string\"},{\"name\":\"header\",\"value" +
                    "\":\"object=\"},{\"name\":\"method\",\"value\":\"string=\"},{\"name\"" +
                    ":\"protocols\",\"value\":\"Array=\"},{\"name\":\"__plugin__\"," +
                    "\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"object\"}]," +
                    "\"path\":\"/webSocket/connect\",\"method\":\"_naSwan" +
                    ".Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"connectSocket\",\"invoke\":\"swan.method.url\"}";
}
