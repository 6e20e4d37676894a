package app.socket.client;

/**
 * Receives connection state changes and incoming messages with their destination, headers and
 * body.
 */
public interface ConnectionListener {

    void onConnectionChanged(boolean connected);

    void onMessage(String destination, Object headers, Object message);

}
