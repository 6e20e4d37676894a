package app.search;

/**
 * Answer of a search-service request: success, the parsed payload (null on failure), the HTTP code
 * and a message.
 */
public interface ResultCallback2<T> {
    void onResult(boolean success, T data, int code, String message);
}
