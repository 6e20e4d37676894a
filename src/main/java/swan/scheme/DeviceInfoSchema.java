/*
 * Holds getDeviceInfo as a JSON string with one string arg, cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class DeviceInfoSchema {
    /**
     * Uses the jsonString invoke mode with a named native method rather than a dispatch.
     */
    public static final String schema = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"" +
            "/getDeviceInfo\",\"method\":\"_naSwan._naSystem.getDeviceInfo\"," +
            "\"authority\":\"swanAPI\",\"name\":\"getDeviceInfo\",\"invoke\":\"swan.method.jsonString\"}";
}
