/*
 * Adapts the library OpusDecoder to IDecoder: init creates and initializes it, decode turns each
 * frame into short samples packed into bytes by ArrayUtil, and destroy releases it and sets it to
 * null. decode returns null before init, after destroy, or when the library yields no samples. The
 * read size is the library's static value.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;
import com.bes.opus.OpusDecoder;

public class BesOpusDecoder implements IDecoder {
    private static final String TAG = "BesOpusDecoder";
    public OpusDecoder opusDecoder;
    @Override
    public byte[] decode(byte[] data) {
        byte[] pcmBytes = null;
        if (opusDecoder != null) {
            short[] in_pcm = opusDecoder.decode(data);
            if (in_pcm != null) {
                pcmBytes = ArrayUtil.shorts2BytesSimply(in_pcm);
            }
        }
        return pcmBytes;
    }

    @Override
    public void destroy() {
        Logger.d(TAG, "destroy");
        if (opusDecoder != null) {
            opusDecoder.destroy();
            opusDecoder = null;
        }
    }

    @Override
    public void init() {
        opusDecoder = new OpusDecoder();
        opusDecoder.init();
    }

    @Override
    public int getReadSize() {
        return OpusDecoder.getReadSize();
    }

    @Override
    public IDecoder newDecoder() {
        return new BesOpusDecoder();
    }
}
