/* Stand-in for the app's bridge dispatcher dispatch.JsBridge (package absent from the first commit): a bridge web view
 * runs a named call of the page (share, alert, copy, getNetwork, ...) with the request that carries its data. */
package dispatch;

public interface JsBridge {
    void handle(String name, BridgeRequest request);
}
