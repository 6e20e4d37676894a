/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): the cache store handed to the library when the
 * open API is initialised (AppEnvironment keeps it; nothing is read from a cache here). */
package gy0;

public interface DbManager {
}
