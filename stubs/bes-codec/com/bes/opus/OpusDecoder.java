/* Stand-in for the BES Opus codec library (com.bes.opus, JNI): decodes each 40-byte Opus frame
   (16 kHz, 16 kbps, 20 ms) to 320 silent samples, so the audio path runs without the native code. */
package com.bes.opus;

public class OpusDecoder {
    private static final int FRAME_BYTES = 40;
    private static final int FRAME_SAMPLES = 320;
    private boolean ready;

    public void init() {
        ready = true;
    }

    public static int getReadSize() {
        return FRAME_BYTES;
    }

    public short[] decode(byte[] data) {
        if (!ready || data == null) {
            return null;
        }
        int frames = Math.max(1, data.length / FRAME_BYTES);
        return new short[frames * FRAME_SAMPLES];
    }

    public void destroy() {
        ready = false;
    }
}
