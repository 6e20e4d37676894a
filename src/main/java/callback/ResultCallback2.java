package callback;

/**
 * The answer of an asynchronous request: whether it succeeded, its result (null on failure), and
 * the error code and text when it failed.
 */
public interface ResultCallback2<T> {
    void onResult(boolean isSuccess, T result, int code, String errMsg);
}
