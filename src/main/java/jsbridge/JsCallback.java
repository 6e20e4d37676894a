package jsbridge;

/** The answer to one bridge call, handed the result the page or the app sends back. */
public interface JsCallback {
    void onResult(Object data);
}
