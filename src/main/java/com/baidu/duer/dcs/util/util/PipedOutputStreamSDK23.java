package com.baidu.duer.dcs.util.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writing end of a pipe into PipedInputStreamSDK23. Checked IOExceptions are rethrown unchecked
 * through sneakyThrow, so most methods here declare none.
 */
public class PipedOutputStreamSDK23 extends java.io.OutputStream {
    private PipedInputStreamSDK23 sink;

    /**
     * Creates a piped output stream connected to the specified piped input
     * stream. Data bytes written to this stream will then be available as
     * input from {@code snk}.
     *
     * @param snk the piped input stream to connect to.
     * @throws IOException if an error occurs when connecting the two streams.
     */
    public PipedOutputStreamSDK23(PipedInputStreamSDK23 snk) {
        super();
        connect(snk);
    }

    /**
     * Constructs a new {@code PipedOutputStream} on the specified
     * {@link PipedInputStreamSDK23}. After the new {@code PipedOutputStream} is created
     * it must be connected to a source {@code PipedInputStream} before data can
     * be written.
     */
    public PipedOutputStreamSDK23() {
        super();
    }

    /**
     * Does not disconnect. It only tells the sink that no more data will come. On an unconnected
     * stream it does nothing.
     */
    @Override
    public void close() {
        if (sink != null) {
            // Make sure any waiting reader is unblocked.
            sink.receivedLast();
        }
    }

    /**
     * Connects this {@code PipedOutputStream} to the specified {@code PipedInputStream} {@code snk}.
     * If a problem occurs an {@code IOException} is thrown.
     *
     * @param snk the sink {@code PipedInputStreamSDK23} to connect to.
     * @throws IOException if an error occurs trying to connect to {@code snk}.
     */
    public synchronized void connect(PipedInputStreamSDK23 snk) {
        try {
            if (snk == null) {
                throw new NullPointerException();
            } else if (sink != null || snk.connected) {
                throw new IOException("Already connected");
            }
            sink = snk;
            // Resets the sink's in/out positions before it is marked connected.
            snk.in = -1;
            snk.out = 0;
            snk.connected = true;
        } catch (IOException e) {
            // sneakyThrow never returns. The throw is there only so the compiler sees this branch
            // end.
            throw sneakyThrow(e);
        }
    }

    @Override
    public synchronized void flush() {
        if (sink != null) {
            // Only wakes threads waiting on the sink's monitor. This stream holds no buffer of its
            // own to drain.
            synchronized (sink) {
                sink.notifyAll();
            }
        }
    }

    /**
     * Equivalent to {@code write(oneByte&0xFF)}.
     */
    @Override
    public void write(int oneByte) throws IOException {
        // Unlike the array overload, this one declares IOException and throws it directly.
        if (sink == null) {
            throw new IOException("Pipe not connected");
        }
        sink.receive(oneByte);
    }

    /**
     * Sends {@code count} bytes of data contained in the byte array {@code buffer} starting at
     * {@code offset} to the target receiving end of this {@code PipedOutputStream}.
     * If a problem occurs an {@code IOException} is thrown.
     *
     * @param buffer the source buffer to read data from.
     * @param offset the index of the first byte to read from {@code buffer}.
     * @param count  the number of bytes to read.
     * @throws IOException if an error occurs trying to write to this pipe.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            if (sink == null) {
                throw new IOException("Pipe not connected");
            }
            if (buffer == null) {
                throw new NullPointerException();
            }
            // The (offset + count) < 0 check catches int overflow. For example, offset 10 plus
            // count Integer.MAX_VALUE wraps to a negative number.
            if (offset < 0 || offset > buffer.length || count < 0 || (offset + count) > buffer.length
                    || (offset + count) < 0) {
                throw new IndexOutOfBoundsException();
            }
            // A zero-length write is still validated first, then returns without touching the
            // sink.
            if (count == 0) {
                return;
            }
            sink.receive(buffer, offset, count);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
