package com.baidu.duer.dcs.util.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * A growing byte buffer between a writer thread (outputStream) and a reader thread (inputStream):
 * reads block until data is written or the output is closed, then end with -1. The listener hears
 * when the reader has read everything of a closed output.
 */
public class SafeBuffer {
    private final Object lock = new Object();
    private byte[] data;
    private int readPos;
    private int writePos;
    private boolean outputClosed;
    private boolean inputClosed;
    private IBufferListener bufferListener;
    private boolean readFinishedNotified;
    private final InputStream inputStream = new Input();
    private final OutputStream outputStream = new Output();

    public SafeBuffer() {
        this(8192);
    }

    public SafeBuffer(int initialSize) {
        data = new byte[Math.max(16, initialSize)];
    }

    public InputStream inputStream() {
        return inputStream;
    }

    public OutputStream outputStream() {
        return outputStream;
    }

    public void closeInputStream() {
        synchronized (lock) {
            inputClosed = true;
            lock.notifyAll();
        }
    }

    public void closeOutputStream() {
        synchronized (lock) {
            outputClosed = true;
            lock.notifyAll();
        }
        notifyIfReadFinished();
    }

    public void setBufferListener(IBufferListener listener) {
        synchronized (lock) {
            bufferListener = listener;
        }
        notifyIfReadFinished();
    }

    private void notifyIfReadFinished() {
        IBufferListener listener;
        synchronized (lock) {
            if (!outputClosed || readPos < writePos || readFinishedNotified || bufferListener == null
                    || !readerReachedEnd) {
                return;
            }
            readFinishedNotified = true;
            listener = bufferListener;
        }
        listener.onReadFinished();
    }

    private boolean readerReachedEnd;

    private final class Input extends InputStream {
        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            int n = read(one, 0, 1);
            return n <= 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            int n;
            synchronized (lock) {
                while (readPos >= writePos && !outputClosed && !inputClosed) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
                if (inputClosed) {
                    return -1;
                }
                if (readPos >= writePos) {
                    readerReachedEnd = true;
                    n = -1;
                } else {
                    n = Math.min(len, writePos - readPos);
                    System.arraycopy(data, readPos, b, off, n);
                    readPos += n;
                }
            }
            if (n == -1) {
                notifyIfReadFinished();
            }
            return n;
        }

        @Override
        public int available() {
            synchronized (lock) {
                return writePos - readPos;
            }
        }

        @Override
        public void close() {
            closeInputStream();
        }
    }

    private final class Output extends OutputStream {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            synchronized (lock) {
                if (outputClosed) {
                    throw new IOException("output closed");
                }
                if (writePos + len > data.length) {
                    // drop what was read, then grow if still short
                    int unread = writePos - readPos;
                    if (unread + len <= data.length) {
                        System.arraycopy(data, readPos, data, 0, unread);
                    } else {
                        byte[] grown = new byte[Math.max(data.length * 2, unread + len)];
                        System.arraycopy(data, readPos, grown, 0, unread);
                        data = grown;
                    }
                    readPos = 0;
                    writePos = unread;
                }
                System.arraycopy(b, off, data, writePos, len);
                writePos += len;
                lock.notifyAll();
            }
        }

        @Override
        public void close() {
            closeOutputStream();
        }
    }

    public interface IBufferListener {
        /**
         * The reader has read all the data of the closed output.
         */
        void onReadFinished();
    }
}
