/*
 * Decodes Opus through a native handle from the besOpus library. init_native creates the handle
 * with rate 16000, 2 channels and a frame duration of 20, and destroy frees it and resets it to 0.
 * decode accepts only arrays exactly as long as the native input size; it returns null for any
 * other length or null input, or when the native call yields nothing.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.ArrayUtil;

public class CustomOpusDecoder implements IDecoder {

    static {
        // Runs once, when the class initializes; if the library cannot be loaded, class loading
        // fails with an error.
        System.loadLibrary("besOpus");
    }

    private long decoder;

    @Override
    public byte[] decode(byte[] data) throws Exception {
        if (data == null || data.length != getReadSize()) {
            return null;
        }
        short[] decode = decode_native(decoder, data);
        if (decode == null) {
            return null;
        }
        return ArrayUtil.shorts2BytesSimply(decode);
    }

    @Override
    public void destroy() {
        if (decoder != 0) {
            destory_native(decoder);
            decoder = 0;
        }
    }

    @Override
    public int getReadSize() {
        // Asks the native side using the current handle, so the value depends on init having run.
        return get_decode_in_size_native(decoder);
    }

    @Override
    public void init() {
        decoder = init_native(16000, 2, 20);
    }

    @Override
    public IDecoder newDecoder() {
        return new CustomOpusDecoder();
    }

    private native long init_native(int rate, int channel, int frame_duration);

    private native short[] decode_native(long decoder, byte[] data);

    private native void destory_native(long decoder);

    private native int get_decode_in_size_native(long decoder);
}
