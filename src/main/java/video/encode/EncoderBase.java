package video.encode;

import android.media.MediaCodec;

/**
 * A media encoder: configured with its format and the sink its encoded frames go to, it holds its codec, the info of
 * the buffer at hand, and the presentation time of its first buffer, which adjustTimestamp takes off each buffer's
 * (the last adjusted time, shared by the encoders, in adjustedTimeUs). Its callback hears whether configuring
 * worked.
 */
public abstract class EncoderBase {
    public static long adjustedTimeUs;

    public MediaCodec codec;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public FrameSink sink;
    public Callback callback;
    public boolean configured;
    public long baseTimeUs;

    public interface Callback {
        void onConfigured(boolean success);
    }

    public abstract void configure(EncoderConfig encoderConfig, FrameSink frameSink);

    public abstract void adjustTimestamp();
}
