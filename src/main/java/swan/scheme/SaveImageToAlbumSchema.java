/*
 * Holds saveImageToPhotosAlbum as a JSON string at /saveImageToPhotosAlbum taking string filePath
 * and cb.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class SaveImageToAlbumSchema {
    /**
     * The closing quote of swanAPI lives in the following literal.
     */
    public static final String schema = "{\"args\":[{\"name\":\"filePath\",\"value\":\"string\"}," +
            "{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/saveImageToPhotosAlbum\"," +
            "\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI" +
            "\"," +
            "\"name\":\"saveImageToPhotosAlbum\",\"invoke\":\"swan.method.url\"}";
}
