package common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies an input stream to its end into an output stream and answers the number of bytes copied. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        int read;
        while ((read = from.read(buffer)) != -1) {
            to.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
