package android.ws;

import java.net.InetAddress;

/**
 * What a WebSocketClient tells its listeners: the connection opened or ended, a message of a category arrived,
 * a plain text frame arrived, a failure, the answer to a ping.
 */
public interface ConnectorListener {
    void onConnect(InetAddress localAddress);

    void onDisconnect(int code, String reason);

    void onMessage(int category, String msg);

    void onError(int code, String error);

    void onText(String output);

    void onPong();
}
