/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): turns a response body into the result the
 * callback gets; the base form hands the body text on. cls is the data class, frameCls the answer's frame. */
package u5;

public class ResponseParser {
    public Class cls;
    public Class frameCls;

    public ResponseParser(Class cls, Class frameCls) {
        this.cls = cls;
        this.frameCls = frameCls;
    }

    public Object parse(String response) {
        return response;
    }
}
