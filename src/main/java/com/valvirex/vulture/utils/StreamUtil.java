package com.valvirex.vulture.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the video-call code.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /** Closes the stream (a null one is skipped), ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
