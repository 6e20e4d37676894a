/*
 * Declares updateBookshelfReadTime with category, contentId and cb strings. It calls
 * _naBookshelf.updateBookshelfReadTime directly and is invoked as swan.method.jsonString rather
 * than through dispatch.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class UpdateBookshelfReadTimeScheme {
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"category\",\"value\":\"string\"},{\"name\":\"contentId\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/bookshelf/updateBookshelfReadTime\",\"method\":\"_naBookshelf.updateBookshelfReadTime\",\"authority\":\"swanAPI\",\"name\":\"updateBookshelfReadTime\",\"invoke\":\"swan.method.jsonString\"}";
}
