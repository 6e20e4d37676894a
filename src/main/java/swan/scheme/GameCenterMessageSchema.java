/*
 * Holds postGameCenterMessageSync as a JSON string taking string api and Object= params.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class GameCenterMessageSchema {
    /**
     * The method names _naGameCenter.postGameCenterMessageSync directly, and the invoke mode is
     * jsonString.
     */
    public static final String schema = "{\"args\":[{\"name\":\"api\",\"value\":\"string\"}," +
            "{\"name\":\"params\",\"value\":\"Object=\"}],\"path\":" +
            "\"/postGameCenterMessageSync\",\"method\":\"_naGameCenter" +
            ".postGameCenterMessageSync\",\"authority\":\"swanAPI\"," +
            "\"name\":\"postGameCenterMessageSync\",\"invoke\":\"swan.method.jsonString\"}";
}
