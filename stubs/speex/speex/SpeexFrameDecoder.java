/* Stand-in for the Speex frame decoder (package speex, JNI/port): each processed frame gives one
   20 ms frame of silent 16-bit PCM at the sample rate given to init. */
package speex;

public class SpeexFrameDecoder {
    private int frameBytes = 640;
    private int processed;

    public void init(int quality, int sampleRate, int nframes, boolean vbr) {
        frameBytes = sampleRate / 50 * 2 * Math.max(1, nframes);
    }

    public void processData(byte[] data, int offset, int len) {
        processed = (data == null || len <= 0) ? 0 : frameBytes;
    }

    public int getProcessedDataSize() {
        return processed;
    }

    public int getProcessedData(byte[] out, int offset) {
        int n = Math.min(processed, out.length - offset);
        java.util.Arrays.fill(out, offset, offset + n, (byte) 0);
        processed = 0;
        return n;
    }
}
