/*
 * Declares camera.insert for swan/v8, with eight bare-typed args, the /camera/insert path and the
 * _naSwan.-prefixed dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class CameraInsertScheme {
    /**
     * hide is boolean and position is an Object, while the other six args are strings.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"cameraId\",\"value\":\"string\"},{\"name\":\"viewId\",\"value\":\"string\"},{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"boolean\"},{\"name\":\"devicePosition\",\"value\":\"string\"},{\"name\":\"flash\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/camera/insert\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.insert\",\"invoke\":\"swan.method.url\"}";
}
