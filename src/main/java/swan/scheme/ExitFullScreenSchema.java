/*
 * Holds boxjs.exitFullScreen as a JSON string at /exitFullScreen, with one string arg, cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class ExitFullScreenSchema {
    /**
     * The method is _naSystem.exitFullScreen, called through the jsonString invoke mode.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/exitFullScreen\"," +
                    "\"method\":\"_naSystem.exitFullScreen\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"boxjs.exitFullScreen\",\"invoke\":\"swan.method.jsonString\"}";
}
