/*
 * Holds ai.imageAudit as a JSON string at /aiRequest, the same path the face entries use, so the
 * path alone does not tell these calls apart.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class ImageAuditSchema {
    /**
     * fileMap offers image and imageUrl, both string=.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\"," +
                    "\"value\":\"string\"},{\"name\":\"stringMap\",\"value\"" +
                    ":{\"type\":{\"string_key\":\"string\"}}},{\"name\":\"fileMap\"," +
                    "\"value\":{\"type\":{\"image\":\"string=\"," +
                    "\"imageUrl\":\"string=\"}}}],\"path\":\"/aiRequest\"," +
                    "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"ai.imageAudit\",\"invoke\":\"swan.method.url\"}";
}
