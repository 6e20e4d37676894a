/*
 * Holds openShare as a JSON string at /share, dispatched under _naSwan with the url invoke mode
 * and nineteen args.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class OpenShareSchema {
    /**
     * title, content, imageUrl, path, shareUrl and minver are string=; command, banner and
     * categoryInfo are object=; pannel and defaultPannel are Array; snapshot and forceLightTheme
     * are boolean; linkUrl, type, source and cb are plain string, and categoryData is object.
     * mediaType is limited by oneOf to eight fixed strings. The arg named path is separate from
     * the top-level path key.
     */
    public static final String schema = "{\"args\":[{\"name\":\"title\",\"value\":\"string=\"}," +
            "{\"name\":\"content\",\"value\":\"string=\"},{\"name\":\"imageUrl\"," +
            "\"value\":\"string=\"},{\"name\":\"path\",\"value\":\"string=\"}," +
            "{\"name\":\"pannel\",\"value\":\"Array\"},{\"name\":\"defaultPannel\"," +
            "\"value\":\"Array\"},{\"name\":\"linkUrl\",\"value\":\"string\"}," +
            "{\"name\":\"mediaType\"," +
            "\"value\":{\"oneOf\":[\"ugc_forward\",\"weixin_friend\",\"weixin_timeline\"," +
            "\"baiduhi\",\"sinaweibo\",\"qqfriend\",\"qqdenglu\",\"baidu_friend\"]}}," +
            "{\"name\":\"categoryData\",\"value\":\"object\"},{\"name\":\"type\"," +
            "\"value\":\"string\"}," +
            "{\"name\":\"source\",\"value\":\"string\"},{\"name\":\"shareUrl\"," +
            "\"value\":\"string=\"},{\"name\":\"minver\",\"value\":\"string=\"}," +
            "{\"name\":\"command\",\"value\":\"object=\"},{\"name\":\"banner\"," +
            "\"value\":\"object=\"},{\"name\":\"categoryInfo\",\"value\":\"object=\"}," +
            "{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"snapshot\",\"value\":\"boolean\"}," +
            "{\"name\":\"forceLightTheme\",\"value\":\"boolean\"}],\"path\":\"/share\"," +
            "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
            "\"name\":\"openShare\",\"invoke\":\"swan.method.url\"}";
}
