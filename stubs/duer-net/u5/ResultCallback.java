/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): a request callback that only wants the result
 * (doSuccess or doError). */
package u5;

public abstract class ResultCallback<T> implements DebugHelper2<T> {
    @Override
    public void doBefore(int requestId) {
    }

    @Override
    public void doAfter(int requestId) {
    }
}
