/*
 * Stream helpers for reading a stream into a byte array and for skipping an exact number of bytes.
 */
package app.util8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import common.Checks;
import common.StreamUtils;

public class IoUtils {
    /**
     * size only sets the starting capacity. A negative size makes the ByteArrayOutputStream
     * constructor throw.
     */
    public static byte[] readBytesWithSize(InputStream in, int size) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(size) {
            // Bypass the ByteArrayOutputStream copying if the size matches
            @Override
            public byte[] toByteArray() {
                // When the data filled the buffer exactly, the internal array is returned as it
                // is, with no second copy. Any other length falls back to the copying toByteArray.
                if (count == buf.length) {
                    return buf;
                } else {
                    return super.toByteArray();
                }
            }
        };
        StreamUtils.copy(in, out);
        return out.toByteArray();
    }

    /**
     * Returns how many bytes were really skipped. For example, asking for 10 bytes on a 4-byte
     * stream returns 4.
     */
    public static long skipFully(InputStream in, long bytes) throws IOException {
        Checks.checkNotNull(in);
        Checks.checkArgument(bytes >= 0);
        long remaining = bytes;
        while (remaining > 0) {
            long skipped = in.skip(remaining);
            // skip may return 0 without reaching the end, so one byte is read to tell the end of
            // the stream (-1) apart from a stall. That byte is counted as skipped.
            if (skipped <= 0) {
                if (in.read() == -1) {
                    break;
                } else {
                    skipped = 1;
                }
            }
            remaining -= skipped;
        }
        return bytes - remaining;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // available() is used only as the starting capacity, so a result of 0 still lets the
        // buffer grow.
        return readBytesWithSize(inputStream, inputStream.available());
    }
}
