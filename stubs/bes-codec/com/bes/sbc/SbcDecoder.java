/* Stand-in for the BES SBC codec library (com.bes.sbc, JNI): keeps the frame sizes given to init
   and decodes each encoded frame to a silent PCM frame of that size. */
package com.bes.sbc;

public class SbcDecoder {
    private static int sEncodedFrameSize = 16;
    private static int sPcmFrameSize = 64;

    public static void init(int encodedFrameSize, int pcmFrameSize, int blockSize, int channelNum,
            int numBlocks, int bitPool, int sizePerSample, int sampleRate, int sampleBit,
            int numSubBands, int msbcFlag, int allocation) {
        sEncodedFrameSize = encodedFrameSize;
        sPcmFrameSize = pcmFrameSize;
    }

    public byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        int frames = Math.max(1, data.length / sEncodedFrameSize);
        return new byte[frames * sPcmFrameSize * 2];
    }
}
