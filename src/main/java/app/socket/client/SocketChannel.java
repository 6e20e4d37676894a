package app.socket.client;

/**
 * Controls the connection and subscribes or unsubscribes topics, reporting each subscription
 * outcome through a ResultCallback2.
 */
public interface SocketChannel {

    void connect();

    void reconnect();

    void disconnect();

    void subscribe(Object topic, ResultCallback2 callback);

    void unsubscribe(Object topic, ResultCallback2 callback);

}
