package app.connection;

import java.io.IOException;

/** The Bluetooth serial link to a speaker that the protocol's command client reads packets from and writes them to. */
public interface Connection {
    /** The next byte (0-255), blocking until one arrives; -1 at the end of the stream. */
    int read() throws IOException;

    /** Reads up to length bytes into buffer from offset; answers the count read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** The next two bytes as a short. */
    short readShort() throws IOException;

    void write(byte[] buffer) throws IOException;

    void flush() throws IOException;
}
