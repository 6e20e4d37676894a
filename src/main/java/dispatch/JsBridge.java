package dispatch;

/**
 * Bridge dispatcher: a bridge web view runs a named call of the page (share, alert, copy, getNetwork, ...) with the
 * request that carries its data.
 */
public interface JsBridge {
    void handle(String name, BridgeRequest request);
}
