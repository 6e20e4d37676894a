/* Stand-in for the OkHttp wrapper library's cookie jar (package cookie, absent from the first commit): OkHttp's jar
 * over a cookie store, which it hands out. */
package cookie;

import java.util.List;

import cookiestore.CookieStore;
import cookiestore.CookieStoreProvider;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarAdapter implements CookieJar, CookieStoreProvider {
    private final CookieStore cookieStore;

    public CookieJarAdapter(CookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
