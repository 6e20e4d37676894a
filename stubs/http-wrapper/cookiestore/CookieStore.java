/* Stand-in for the OkHttp wrapper library's cookie store (package cookiestore, absent from the first commit): the
 * cookies a response set, by url, and those a request to a url carries. */
package cookiestore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl url, List<Cookie> cookies);

    List<Cookie> get(HttpUrl url);
}
