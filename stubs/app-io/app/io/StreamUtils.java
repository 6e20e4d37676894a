/* Stand-in for the app's stream helper app.io.StreamUtils (package absent from the first commit): closes a stream,
 * ignoring a null one and a failure to close. */
package app.io;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
