/*
 * Writes whole buffers to a connection, flushing before and after, and reads fixed-length byte
 * runs; the first write failure clears open, so later writes are dropped.
 */
package app.protocol;

import app.connection.Connection;

public class StreamIO {
    public boolean open = true;
    public Connection stream;

    public StreamIO(Connection stream) {
        this.stream = stream;
    }

    public final void reportError(Exception exception) {
        exception.printStackTrace();
        open = false;
    }

    public void write(byte[] buffer) {
        if (!open) {
            return;
        }

        try {
            stream.flush();
            stream.write(buffer);
            stream.flush();

        } catch (Exception e) {
            reportError(e);
        }

    }

    /**
     * Performs exactly length single-byte reads, so buffer must hold at least length entries.
     */
    public void read(byte[] buffer, int length) throws Exception {
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte)stream.read();
        }
    }
}
