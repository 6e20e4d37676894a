package android.ws;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that reads exactly the number of bytes asked for (the length fields of a WebSocket frame), failing
 * with EOFException when the connection ends first.
 */
class ReadFixLengthInputStream extends DataInputStream {

    ReadFixLengthInputStream(InputStream in) {
        super(in);
    }

    byte[] readBytes(int length) throws IOException {
        byte[] buffer = new byte[length];
        readFully(buffer);
        return buffer;
    }
}
