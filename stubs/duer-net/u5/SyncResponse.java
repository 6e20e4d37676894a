/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): the answer of a blocking request: the parsed
 * result, or the error code and text. */
package u5;

public class SyncResponse<T> {
    public T result;
    public int errorCode;
    public String errorMsg;

    public T getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return errorMsg == null;
    }
}
