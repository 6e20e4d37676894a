/*
 * Declares live.insert for swan/webview, mapped to the /live/open path, so the name and path
 * segments differ.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class LiveInsertScheme {
    /**
     * All fifteen args carry a trailing =, and no cb arg is listed. minCache and maxCache are
     * typed as strings, while hide, autoplay, muted and backgroundMute are booleans, and position
     * is an Object.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"gesture\",\"value\":\"string=\"},{\"name\":\"hide\",\"value\":\"boolean=\"},{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"liveId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string=\"},{\"name\":\"src\",\"value\":\"string=\"},{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"autoplay\",\"value\":\"boolean=\"},{\"name\":\"muted\",\"value\":\"boolean=\"},{\"name\":\"orientation\",\"value\":\"string=\"},{\"name\":\"objectFit\",\"value\":\"string=\"},{\"name\":\"backgroundMute\",\"value\":\"boolean=\"},{\"name\":\"minCache\",\"value\":\"string=\"},{\"name\":\"maxCache\",\"value\":\"string=\"}],\"path\":\"/live/open\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"live.insert\",\"invoke\":\"swan.method.url\"}";
}
