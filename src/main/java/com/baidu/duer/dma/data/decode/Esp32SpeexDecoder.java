/*
 * Decodes one Speex frame from each 46-byte input: byte 0 holds the frame length and bytes 1 to 3
 * a tag, and the compressed data that follows goes to a SpeexFrameDecoder. init configures it for
 * 16000 Hz, quality 1, one frame per packet and VBR on. Output is accepted only when it is exactly
 * 640 bytes; otherwise decode logs and returns null. destroy does nothing.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.Logger;

import speex.SpeexFrameDecoder;

/**
 * esp32 spx 解码器
 * 数据格式:
 * [1 byte] 帧长度
 * [3 byte] tag
 * [帧长度 byte] speex压缩数据
 */

public class Esp32SpeexDecoder implements IDecoder {
    private static final String TAG = "Esp32SpeexDecoder";
    private static int IN_READ_SIZE = 46;
    private static int OUT_READ_SIZE = 640;
    private static final int CHANNEL_NUM = 1;
    private static final int SAMPLE_BIT = 16;
    private static final int SAMPLE_RATE = 16000;

    public SpeexFrameDecoder speexDecoder;

    /**
     * Header field offsets and lengths; SPX_POSITION equals SPX_LEN_LENGTH + SPX_TAG_LENGTH = 4,
     * the offset where compressed data starts.
     */
    public static int SPX_TAG_POSITION = 1;
    public static int SPX_LEN_POSITION = 0;
    public static int SPX_TAG_LENGTH = 3;
    public static int SPX_LEN_LENGTH = 1;
    public static int SPX_POSITION = 4;

    @Override
    public void init() {
        speexDecoder = new SpeexFrameDecoder();
        int quality = 1;
        int nframes = 1;
        boolean vbr = true;
        speexDecoder.init(quality, SAMPLE_RATE, nframes, vbr);
    }

    @Override
    public byte[] decode(byte[] data) {
        byte[] frame_len_tag = new byte[1];
        byte[] frame_tag = new byte[3];
        System.arraycopy(data, 0, frame_len_tag, 0, SPX_LEN_LENGTH);
        System.arraycopy(data, SPX_LEN_LENGTH, frame_tag, 0, SPX_TAG_LENGTH);
        // Masking reads the length byte as 0 to 255. For example, 0x2A gives 42, copied from
        // offset 4 through 45, which exactly fills a 46-byte input.
        int frame_len = frame_len_tag[0] & 0xFF;
        byte [] spx_data = new byte[frame_len];
        System.arraycopy(data, SPX_LEN_LENGTH + SPX_TAG_LENGTH, spx_data, 0, frame_len);
        int len = spx_data.length;
        speexDecoder.processData(spx_data, 0, len);
        int processed_len = speexDecoder.getProcessedDataSize();
        // Any other output size counts as a decode failure, and the null return makes DecoderThead
        // stop decoding.
        if(processed_len != OUT_READ_SIZE){
            Logger.e(TAG, "error 222 processed_len " + processed_len + " OUT_READ_SIZE " + OUT_READ_SIZE);
            return null;
        }
        byte[] out = new byte[processed_len];
        speexDecoder.getProcessedData(out,0);
        return out;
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
        return new Esp32SpeexDecoder();
    }
}
