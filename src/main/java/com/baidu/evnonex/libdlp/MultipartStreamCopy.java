package com.baidu.evnonex.libdlp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a multipart stream part by part (the server's to-client stream): skipPreamble, then for each
 * part readHeaders and readBodyData, then readBoundary tells whether another part follows.
 */
public class MultipartStreamCopy {

    /** Reports how many bytes were read (unused by the app, kept for the constructor's shape). */
    public interface ProgressNotifier {
        void noteBytesRead(int count);
    }

    /** The stream does not follow the multipart layout. */
    public static class MalformedStreamException extends IOException {
        public MalformedStreamException(String message) {
            super(message);
        }
    }

    private static final byte[] HEADER_END = {'\r', '\n', '\r', '\n'};

    private final InputStream input;
    private final byte[] boundary;
    private final byte[] delimiter;
    private final ProgressNotifier notifier;
    private final Deque<Integer> pushback = new ArrayDeque<>();

    public MultipartStreamCopy(InputStream input, byte[] boundary, int bufSize, ProgressNotifier notifier) {
        this.input = input;
        this.notifier = notifier;
        this.boundary = new byte[boundary.length + 2];
        this.boundary[0] = '-';
        this.boundary[1] = '-';
        System.arraycopy(boundary, 0, this.boundary, 2, boundary.length);
        this.delimiter = new byte[this.boundary.length + 2];
        this.delimiter[0] = '\r';
        this.delimiter[1] = '\n';
        System.arraycopy(this.boundary, 0, this.delimiter, 2, this.boundary.length);
    }

    private int read() throws IOException {
        if (!pushback.isEmpty()) {
            return pushback.pollFirst();
        }
        int b = input.read();
        if (b >= 0 && notifier != null) {
            notifier.noteBytesRead(1);
        }
        return b;
    }

    /** Copies bytes to out until the marker is read; false when the stream ends first. */
    private boolean readUntil(byte[] marker, OutputStream out) throws IOException {
        int[] pending = new int[marker.length];
        int matched = 0;
        while (true) {
            int b = read();
            if (b < 0) {
                if (out != null) {
                    for (int i = 0; i < matched; i++) out.write(pending[i]);
                }
                return false;
            }
            if (b == (marker[matched] & 0xff)) {
                pending[matched++] = b;
                if (matched == marker.length) {
                    return true;
                }
            } else if (matched > 0) {
                // Give back all but the first byte of the partial match, then retry from there.
                if (out != null) out.write(pending[0]);
                pushback.addFirst(b);
                for (int i = matched - 1; i >= 1; i--) pushback.addFirst(pending[i]);
                matched = 0;
            } else if (out != null) {
                out.write(b);
            }
        }
    }

    /** Skips to the first boundary; true when a part follows it. */
    public boolean skipPreamble() throws IOException {
        if (!readUntil(boundary, null)) {
            throw new MalformedStreamException("no boundary in stream");
        }
        return readBoundaryEnd();
    }

    /** Reads what follows a boundary: true when another part follows, false at the closing boundary. */
    public boolean readBoundary() throws IOException {
        return readBoundaryEnd();
    }

    private boolean readBoundaryEnd() throws IOException {
        int a = read();
        int b = read();
        if (a == '-' && b == '-') {
            return false;
        }
        if (a == '\r' && b == '\n') {
            return true;
        }
        throw new MalformedStreamException("unexpected bytes after boundary");
    }

    /** The part's header lines, without the blank line that ends them. */
    public String readHeaders() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!readUntil(HEADER_END, out)) {
            throw new MalformedStreamException("stream ended in part headers");
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Copies the part's body to out, up to the next boundary; returns the byte count. */
    public int readBodyData(OutputStream out) throws IOException {
        CountingStream counting = new CountingStream(out);
        if (!readUntil(delimiter, counting)) {
            throw new MalformedStreamException("stream ended in part body");
        }
        return counting.count;
    }

    private static final class CountingStream extends OutputStream {
        private final OutputStream out;
        int count;

        CountingStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) throws IOException {
            count++;
            if (out != null) out.write(b);
        }
    }
}
