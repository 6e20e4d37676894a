/*
 * Holds startAccelerometer as a JSON string, calling _naSwan._naSystem.startAccelerometer in
 * jsonString mode.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class StartAccelerometerSchema {
    /**
     * interval is string=, cb is string and useEvent is boolean=, the only boolean= arg in this
     * set.
     */
    public static final String schema = "{\"args\":[{\"name\":\"interval\",\"value\":\"string=\"}," +
            "{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"useEvent\"," +
            "\"value\":\"boolean=\"}],\"path\":\"/startAccelerometer\"," +
            "\"method\":\"_naSwan._naSystem.startAccelerometer\",\"authority\":\"swanAPI\"," +
            "\"name\":\"startAccelerometer\",\"invoke\":\"swan.method.jsonString\"}";
}
