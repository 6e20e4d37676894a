/*
 * Wraps a native sample-rate converter and a Java helper that splits interleaved 16-bit PCM into
 * one buffer per channel. The native filter exists only when the two rates differ, and its handle
 * is the switch that resampling and destroy both test. After destroy, resampling returns 0 and the
 * next channelSplit allocates new buffers.
 */
package com.obvovik.open.audio;

import com.obvovik.log.LoggerFactory;

import java.lang.reflect.Array;
import java.util.logging.Logger;

public class RtcAudioResampler {
    private static Logger LOGGER= LoggerFactory.getLogger("RtcAudioResampler");
    // set by the native code
    private long mNativeFilterInJavaObj = 0;
    /**
     * Allocated on the first channelSplit and reused on every later call, so the returned arrays
     * are overwritten by the next split.
     */
    private byte[][] outBuffers = null;
    private final int inSampleRate;

    public RtcAudioResampler(int inSampleRate, int outSampleRate) {
        this.inSampleRate = inSampleRate;

        LOGGER.info("create, inSampleRate=" + inSampleRate + ", outSampleRate=" + outSampleRate);
        // With equal rates no native filter is made, so the handle stays 0 and resampling returns
        // 0.
        if (inSampleRate == outSampleRate)
            return;

        nativeCreate(inSampleRate, outSampleRate);
    }

    private native void nativeCreate(int inSampleRate, int outSampleRate);

    @SuppressWarnings("unused")
    private native int nativeResampling(long nativeFilterInJavaObj,
                                        byte[] data, int length,
                                        byte[] buff, int buf_max_size);

    @SuppressWarnings("unused")
    private native void nativeDestroy(long nativeFilterInJavaObj);

    /**
     * Example: length 8 and channels 2 give 4 bytes per channel and 2 samples. Bytes 0-1 and 4-5
     * go to channel 0, and bytes 2-3 and 6-7 go to channel 1. A channels value of 0 throws
     * ArithmeticException at the division.
     */
    public byte[][] channelSplit(byte[] data, int length, int channels) throws IllegalArgumentException {

        int bytes_per_channel = length / channels;
        if (outBuffers == null) {
            outBuffers = (byte[][]) Array.newInstance(byte.class, channels, bytes_per_channel);
        }

        // The first call fixes the shape. A different channel count or length throws until destroy
        // clears the buffers.
        if (outBuffers.length != channels
                || outBuffers[0].length != bytes_per_channel)
            throw new IllegalArgumentException("the resampler input sample info not supported dynamic changes");

        // 16 bit samples: de-interleave two bytes per channel
        int realsamples = bytes_per_channel >> 1;
        for (int i=0; i<realsamples; i++) {
            int samples_pos = i*2;
            int data_pos = i*2*channels;
            for (int ch=0; ch<channels; ch++, data_pos += 2) {
                outBuffers[ch][samples_pos] = data[data_pos];
                outBuffers[ch][samples_pos+1] = data[data_pos+1];
            }
        }

        return outBuffers;
    }

    /**
     * release resampler
     */
    public void destroy() {
        if (mNativeFilterInJavaObj != 0) {
            nativeDestroy(mNativeFilterInJavaObj);
            mNativeFilterInJavaObj = 0;
        }

        if (outBuffers != null)
            outBuffers = null;
    }

    /**
     * @param inFrameDuration must be a multiple of 10 milliseconds
     * @return 0 if no native resampler was created
     * @throws IllegalArgumentException
     */
    public int resampling(byte[] inputBuffer, int maxLength, int inFrameDuration, byte[] outputBuffer)
            throws IllegalArgumentException {

        // This check comes before the duration rule, so with no native filter an invalid duration
        // still returns 0 instead of throwing.
        if (mNativeFilterInJavaObj == 0)
            return 0;

        if (inFrameDuration % 10 != 0)
            throw new IllegalArgumentException("the resampler input frame duration must be an integer multiple of 10 milliseconds");

        return nativeResampling(mNativeFilterInJavaObj,
                inputBuffer, maxLength,
                outputBuffer, inFrameDuration);
    }
}
