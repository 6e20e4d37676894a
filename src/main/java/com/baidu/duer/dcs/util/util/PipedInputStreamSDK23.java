package com.baidu.duer.dcs.util.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * The reading end of a pipe (with PipedOutputStreamSDK23): a ring buffer the writer fills and
 * the reader drains, each waiting on the other; the writer's last write marks the end.
 */
public class PipedInputStreamSDK23 extends InputStream {
    private static final int DEFAULT_PIPE_SIZE = 1024 * 8;

    protected byte[] buffer;
    /** Where the next byte is written; -1 when the buffer is empty. */
    public int in = -1;
    /** Where the next byte is read. */
    public int out = 0;
    public volatile boolean connected;
    private volatile boolean closedByWriter;
    private volatile boolean closedByReader;

    public PipedInputStreamSDK23() {
        this(DEFAULT_PIPE_SIZE);
    }

    public PipedInputStreamSDK23(int pipeSize) {
        buffer = new byte[pipeSize];
    }

    public synchronized void receive(int b) throws IOException {
        checkState();
        while (in == out) {
            awaitSpace();
        }
        if (in < 0) {
            in = 0;
            out = 0;
        }
        buffer[in++] = (byte) (b & 0xFF);
        if (in >= buffer.length) {
            in = 0;
        }
        notifyAll();
    }

    public synchronized void receive(byte[] b, int off, int len) throws IOException {
        checkState();
        while (len > 0) {
            while (in == out) {
                awaitSpace();
            }
            if (in < 0) {
                in = 0;
                out = 0;
            }
            int space = in >= out ? buffer.length - in : out - in;
            int count = Math.min(space, len);
            System.arraycopy(b, off, buffer, in, count);
            off += count;
            len -= count;
            in += count;
            if (in >= buffer.length) {
                in = 0;
            }
            notifyAll();
        }
    }

    public synchronized void receivedLast() {
        closedByWriter = true;
        notifyAll();
    }

    private void checkState() throws IOException {
        if (!connected) {
            throw new IOException("Pipe not connected");
        }
        if (closedByWriter || closedByReader) {
            throw new IOException("Pipe closed");
        }
    }

    private void awaitSpace() throws IOException {
        notifyAll();
        try {
            wait(1000);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
        if (closedByReader) {
            throw new IOException("Pipe closed");
        }
    }

    @Override
    public synchronized int read() throws IOException {
        if (!connected) {
            throw new IOException("Pipe not connected");
        }
        if (closedByReader) {
            throw new IOException("Pipe closed");
        }
        while (in < 0) {
            if (closedByWriter) {
                return -1;
            }
            notifyAll();
            try {
                wait(1000);
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException();
            }
        }
        int value = buffer[out++] & 0xFF;
        if (out >= buffer.length) {
            out = 0;
        }
        if (in == out) {
            in = -1;
        }
        notifyAll();
        return value;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int c = read();
        if (c < 0) {
            return -1;
        }
        b[off] = (byte) c;
        int count = 1;
        while (in >= 0 && count < len) {
            int available = in > out ? in - out : buffer.length - out;
            int n = Math.min(available, len - count);
            System.arraycopy(buffer, out, b, off + count, n);
            out += n;
            count += n;
            if (out >= buffer.length) {
                out = 0;
            }
            if (in == out) {
                in = -1;
            }
        }
        notifyAll();
        return count;
    }

    @Override
    public synchronized int available() {
        if (in < 0) {
            return 0;
        }
        return in == out ? buffer.length : in > out ? in - out : in + buffer.length - out;
    }

    @Override
    public void close() {
        closedByReader = true;
        synchronized (this) {
            in = -1;
            notifyAll();
        }
    }
}
