package com.baidu.duer.dcs.util.decoder;

import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes mp3 speech to 16-bit little-endian PCM, frame by frame, with JLayer.
 */
public class JLayerDecoderImpl implements IDecoder {
    private static final String TAG = "JLayerDecoderImpl";
    private volatile boolean released;
    private volatile boolean interrupted;

    @Override
    public void decode(InputStream inputStream, IDecodeListener listener) {
        interrupted = false;
        Bitstream bitstream = new Bitstream(inputStream);
        Decoder decoder = new Decoder();
        try {
            Header header;
            while (!released && !interrupted && (header = bitstream.readFrame()) != null) {
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                short[] samples = output.getBuffer();
                int length = output.getBufferLength();
                byte[] pcm = new byte[length * 2];
                for (int i = 0; i < length; i++) {
                    pcm[2 * i] = (byte) (samples[i] & 0xff);
                    pcm[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
                }
                if (listener != null) {
                    listener.onDecodePcm(pcm, output.getSampleFrequency(), output.getChannelCount());
                }
                bitstream.closeFrame();
            }
            if (listener != null) {
                listener.onDecodeFinished();
            }
        } catch (BitstreamException | DecoderException | ClassCastException e) {
            LogUtil.ec(TAG, "decode failed", e);
            if (listener != null) {
                listener.onDecodeFailed(String.valueOf(e.getMessage()));
            }
        } finally {
            try {
                bitstream.close();
            } catch (BitstreamException e) {
                LogUtil.wc(TAG, "close", e);
            }
        }
    }

    @Override
    public void interruptDecode() {
        interrupted = true;
    }

    @Override
    public void release() {
        released = true;
    }
}
