package android.ws;

import java.io.IOException;

/** The server's answer to the WebSocket upgrade was not a valid one. */
class HandshakeException extends IOException {
    HandshakeException(String message) {
        super(message);
    }
}
