package audio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * An in-memory byte pipe: what one thread writes to getOutputStream() another reads from
 * getInputStream() (the recorder's audio on its way to the recognizer, a TTS channel on its way
 * to the mixer).
 */
public class Pipe {
    public static final int BUFFER_SIZE = 64000;
    public final PipedInputStream inputStream;
    public final PipedOutputStream outputStream;

    public Pipe() {
        inputStream = new PipedInputStream(BUFFER_SIZE);
        try {
            outputStream = new PipedOutputStream(inputStream);
        } catch (IOException e) {
            // a new input stream is never connected yet
            throw new IllegalStateException(e);
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            outputStream.close();
        } catch (IOException e) {
            // already closed
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
