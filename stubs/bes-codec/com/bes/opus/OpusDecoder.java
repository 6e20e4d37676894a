/* Stand-in for the BES Opus codec library (com.bes.opus, JNI): decodes each 40-byte Opus frame
   (16 kHz, 16 kbps, 20 ms) to 320 silent samples, so the audio path runs without the native code; a whole file of
   variable-rate frames (decodeVBROpusData) becomes a 16-bit PCM file of as many silent frames as the input holds
   40-byte frames (the stream head choice changes nothing without the decoder). */
package com.bes.opus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    public static boolean decodeVBROpusData(String sourcePath, String pcmPath, boolean useDefaultHead) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        long frames = Math.max(1, source.length() / FRAME_BYTES);
        byte[] silentFrame = new byte[FRAME_SAMPLES * 2];
        try (FileOutputStream out = new FileOutputStream(pcmPath)) {
            for (long i = 0; i < frames; i++) {
                out.write(silentFrame);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void destroy() {
        ready = false;
    }
}
