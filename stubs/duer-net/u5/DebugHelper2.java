/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): the callback of one request: doBefore when it
 * starts, then doSuccess with the parsed answer (or doError with the error code and text), then doAfter; all on
 * the main thread. */
package u5;

public interface DebugHelper2<T> {
    void doBefore(int requestId);

    void doSuccess(int requestId, boolean isFromCache, T result);

    void doError(int requestId, int errCode, String msg);

    void doAfter(int requestId);
}
