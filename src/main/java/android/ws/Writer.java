/*
 * Outgoing byte sink: opened on the handshaken socket, written, then closed.
 */
package android.ws;

import java.net.Socket;

public interface Writer {

    void open(Socket socket);

    void write(final byte[] data);

    void close();
}
