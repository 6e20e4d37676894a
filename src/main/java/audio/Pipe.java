package audio;

import com.baidu.duer.dcs.util.util.PipedInputStreamSDK23;
import com.baidu.duer.dcs.util.util.PipedOutputStreamSDK23;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte pipe: what is written to its output stream is read from its input stream (the two
 * ends of the in-tree PipedInputStreamSDK23/PipedOutputStreamSDK23 ring buffer, connected).
 */
public class Pipe {
    private final PipedInputStreamSDK23 input = new PipedInputStreamSDK23();
    private final PipedOutputStreamSDK23 output = new PipedOutputStreamSDK23(input);

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }
}
