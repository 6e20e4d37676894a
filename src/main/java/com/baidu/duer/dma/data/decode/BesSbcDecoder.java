/*
 * Wraps the library SbcDecoder for a mono, 16-bit, 16000 Hz stream, passing every codec setting as
 * a constant to the static SbcDecoder.init. Input is taken in 64-byte chunks, and decode hands
 * each chunk straight to the instance created in init, so decode before init throws a
 * NullPointerException. destroy does nothing.
 */
package com.baidu.duer.dma.data.decode;

import com.bes.sbc.SbcDecoder;

public class BesSbcDecoder implements IDecoder {
    public SbcDecoder sbcDecoder;
    private static final int CHANNEL_NUM = 1;
    private static final int SAMPLE_BIT = 16;
    private static final int MSBC_FLAG = 0;
    private static final int BIT_POOL = 28;
    /**
     * Bytes per sample: 16 * 1 / 8 = 2.
     */
    private static final int SIZE_PER_SAMPLE = (SAMPLE_BIT * CHANNEL_NUM) / 8;
    private static final int IN_READ_SIZE = 64;
    private static final int BLOCK_SIZE = 64;
    private static final int PCM_FRAME_SIZE = 64;
    private static final int NUM_BLOCKS = 16;
    private static final int NUM_SUB_BANDS = 8;
    private static final int SAMPLE_RATE = 16000;
    private static final int A2DP_ALLOCATION_SNR = 2;
    private static final int ENCODED_FRAME_SIZE = 16;

    @Override
    public void init() {
        sbcDecoder = new SbcDecoder();
        SbcDecoder.init(
                ENCODED_FRAME_SIZE, PCM_FRAME_SIZE, BLOCK_SIZE,
                CHANNEL_NUM,
                NUM_BLOCKS, BIT_POOL,
                SIZE_PER_SAMPLE, SAMPLE_RATE,
                SAMPLE_BIT, NUM_SUB_BANDS,
                MSBC_FLAG,
                A2DP_ALLOCATION_SNR);
    }
    @Override
    public byte[] decode(byte[] data) {
        return sbcDecoder.decode(data);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getReadSize() {
        return IN_READ_SIZE;
    }

    @Override
    public IDecoder newDecoder() {
        return new BesSbcDecoder();
    }
}
