/*
 * Holds canvas.measureTextSync as a JSON string: slaveId is string, and canvasId, text and font
 * are string=, at /canvas/measureTextSync.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class CanvasMeasureTextSchema {
    /**
     * Its method is the aiapps dispatch under _naSwan, and the pieces 'canvas' and
     * '.measureTextSync' join into one name.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"canvasId\"," +
                    "\"value\":\"string=\"},{\"name\":\"text\",\"value\":\"string=\"}," +
                    "{\"name\":\"font\",\"value\":\"string=\"}],\"path\":\"/canvas" +
                    "/measureTextSync\",\"method\":\"_naSwan" +
                    ".Bdbox_aiapps_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvas" +
                    ".measureTextSync\",\"invoke\":\"swan.method.url\"}";
}
