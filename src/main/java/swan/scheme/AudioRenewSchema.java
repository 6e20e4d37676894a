/*
 * Holds the audio.renew call as a JSON string whose path is /audio/update, so the name and the
 * path differ.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class AudioRenewSchema {
    /**
     * audioId and slaveId are string, while startTime, loop, volume, obeyMuteSwitch and src all
     * carry string=.
     */
    public static final String schema = "{\"args\":[{\"name\":\"audioId\",\"value\":\"string\"}," +
            "{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"startTime\"," +
            "\"value\":\"string=\"},{\"name\":\"loop\",\"value\":\"string=\"}," +
            "{\"name\":\"volume\",\"value\":\"string=\"},{\"name\":\"obeyMuteSwitch\"," +
            "\"value\":\"string=\"}," +
            "{\"name\":\"src\",\"value\":\"string=\"}],\"path\":\"/audio/update\"," +
            "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"audio.renew\",\"invoke\":\"swan.method.url\"}";
}
