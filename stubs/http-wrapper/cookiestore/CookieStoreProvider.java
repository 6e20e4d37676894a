/* Stand-in for the OkHttp wrapper library's cookie store holder (package cookiestore, absent from the first commit):
 * a cookie jar that keeps its cookies in a store hands the store out. */
package cookiestore;

public interface CookieStoreProvider {
    CookieStore getCookieStore();
}
