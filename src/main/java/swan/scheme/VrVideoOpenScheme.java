/*
 * Declares the vrVideoOpen bridge API as one JSON string with twenty-one arguments, routed to
 * "/vrvideo/open" through webview dispatch in url style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

/**
 * Filed under the "swan/webview" classification, so its method carries no "_naSwan." prefix.
 */
@Scheme(
        classify = "swan/webview"
)
public class VrVideoOpenScheme {
    /**
     * Only slaveId, videoId, position and src have types without "=". vrVideoMode alone uses a
     * nested object holding "isRequired":false and three "string" fields: interactiveMode,
     * displayMode and projectionMode. Pieces break mid-entry, for example one ends with
     * "{\"name\":" and the next begins "\"vrVideoMode\",", so check braces on the joined text.
     */
    public static final String schemaJson = "{\"args\":[{\"name\":\"slaveId\"," +
            "\"value\":\"string\"},{\"name\":\"videoId\",\"value\":\"string\"},{\"name\":\"position\"," +
            "\"value\":\"Object\"},{\"name\":\"src\",\"value\":\"string\"},{\"name\":\"parentId\"," +
            "\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"gesture\"," +
            "\"value\":\"string=\"},{\"name\":\"hide\",\"value\":\"boolean=\"},{\"name\":" +
            "\"vrVideoMode\"," +
            "\"value\":{\"isRequired\":false,\"type\":{\"interactiveMode\":\"string\",\"displayMode\":" +
            "\"string\",\"projectionMode\":\"string\"" +
            "}}},{\"name\":\"showCenterPlayBtn\",\"value\":" +
            "\"boolean=\"},{\"name\":\"showPlayBtn\"," +
            "\"value\":\"boolean=\"},{\"name\":\"showFullscreenBtn\",\"value\":" +
            "\"boolean=\"},{\"name\":\"showProgress\"," +
            "\"value\":\"boolean=\"},{\"name\":\"showNoWifiTip\",\"value\":" +
            "\"boolean=\"},{\"name\":\"direction\"," +
            "\"value\":\"string=\"},{\"name\":\"initialTime\",\"value\":" +
            "\"string=\"},{\"name\":\"controls\",\"value\":\"boolean=\"},{\"name\":\"autoplay\"," +
            "\"value\":\"boolean=\"" +
            "},{\"name\":\"loop\",\"value\":\"boolean=\"},{\"name\":\"muted\",\"value\":" +
            "\"boolean=\"},{\"name\":\"poster\",\"value\":\"string=\"}],\"path\":\"/vrvideo/open\",\"method\":" +
            "\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":" +
            "\"boxjs.vrVideoOpen\",\"invoke\":\"swan.method.url\"}";
}
