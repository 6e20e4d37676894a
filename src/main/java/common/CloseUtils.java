package common;

import java.io.Closeable;
import java.io.IOException;

/** Closes a closeable (none: nothing), its IOException swallowed when asked, else thrown. */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void close(Closeable closeable, boolean swallowIOException) throws IOException {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (!swallowIOException) {
                throw e;
            }
        }
    }
}
