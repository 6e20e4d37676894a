/*
 * Holds ai.facePersonVerify as a JSON string sent to /aiRequest with four args.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class FacePersonVerifySchema {
    /**
     * In stringMap, name and id_card_number are string, and image, liveness_control and
     * quality_control are string=, while image_type is marked isRequired and limited by oneOf to
     * URL, BASE64 or FACE_TOKEN; fileMap holds one image field.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\"," +
                    "\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":" +
                    "{\"type\":{\"image\":\"string=\",\"liveness_control\":\"string=\"," +
                    "\"name\":\"string\",\"id_card_number\":\"string\",\"image_type\":" +
                    "{\"isRequired\":true,\"oneOf\":[\"URL\",\"BASE64\",\"FACE_TOKEN\"]}," +
                    "\"quality_control\":\"string=\"}}},{\"name\":\"fileMap\"," +
                    "\"value\":{\"type\":{\"image\":\"string=\"}}}],\"path\":\"/aiRequest\"," +
                    "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI" +
                    "\"," +
                    "\"name\":\"ai.facePersonVerify\",\"invoke\":\"swan.method.url\"}";
}
