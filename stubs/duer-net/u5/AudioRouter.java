/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): the blocking request's answer under the name the
 * request builders give it. */
package u5;

public class AudioRouter<T> extends SyncResponse<T> {
}
