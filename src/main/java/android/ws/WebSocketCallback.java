package android.ws;

import java.net.InetAddress;

/**
 * What a connection (WebSocketThread) and its frame parser (WebSocketParser) tell their owner.
 */
interface WebSocketCallback {
    /** The upgrade succeeded; localAddress is the socket's own address. */
    void onConnect(InetAddress localAddress);

    /** The connection ended: the close code (0 when it failed rather than closed) and why. */
    void onDisconnect(int code, String reason);

    /** An unexpected failure, reported before the disconnect that follows it. */
    void reportError(Exception ex);

    /** A text frame. */
    void onText(String text);

    /** A binary frame. */
    void onData(byte[] data);

    /** The server pinged; the owner answers with a pong carrying the same payload. */
    void onPing(byte[] payload);

    /** The answer to a ping. */
    void onPong(byte[] payload);
}
