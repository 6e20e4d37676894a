/*
 * Holds canvas.remove as a JSON string taking string canvasId and slaveId at /canvas/remove.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class CanvasRemoveSchema {
    /**
     * The closing quote of swanAPI sits in the next literal, so edits there must keep both pieces.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"canvasId\",\"value\":\"string\"},{\"name\":\"slaveId\"," +
                    "\"value\":\"string\"}],\"path\":\"/canvas/remove\"," +
                    "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI" +
                    "\"," +
                    "\"name\":\"canvas.remove\",\"invoke\":\"swan.method.url\"}";
}
