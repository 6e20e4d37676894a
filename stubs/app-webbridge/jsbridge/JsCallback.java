/* Stand-in for the app's web bridge callback jsbridge.JsCallback (package absent from the first commit): the answer
 * to one bridge call, handed the result the page or the app sends back. */
package jsbridge;

public interface JsCallback {
    void onResult(Object data);
}
