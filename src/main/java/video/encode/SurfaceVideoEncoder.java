/*
 * Sets up a surface-fed video encoder and rebases its output timestamps. configure builds the
 * format and codec, then reports through the inherited callback; adjustTimestamp shifts each
 * buffer's time so the first becomes zero and passes milliseconds to SyncClock.
 */
package video.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import hs.SyncClock;

public class SurfaceVideoEncoder extends EncoderBase {
    public static final String TAG = "h";

    public Surface inputSurface;

    @Override
    public void configure(EncoderConfig encoderConfig, FrameSink frameSink) {
        boolean success = true;

        // Either null argument fails before any codec is made, but the callback below still runs
        // with false.
        if (encoderConfig == null || frameSink == null) {
            success = false;
        } else {
            this.sink = frameSink;

            // Make MediaFormat and MediaCodec
            MediaFormat format = MediaFormat.createVideoFormat(
                    encoderConfig.getMimeType(),
                    encoderConfig.getWidth(), encoderConfig.getHeight());

            // Set some properties.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, encoderConfig.getBitrate());
            format.setInteger(MediaFormat.KEY_FRAME_RATE, encoderConfig.getFrameRate());
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encoderConfig.getIFrameInterval());

            try {
                codec = MediaCodec.createEncoderByType(encoderConfig.getMimeType());
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // MediaCodec allows createInputSurface only after configure; frames then come
                // through this surface, matching COLOR_FormatSurface.
                inputSurface = codec.createInputSurface();
                configured = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any creation or configuration error leaves configured unchanged and reports
                // false.
                success = false;
            }

        }
        if (callback != null) {
            callback.onConfigured(success);
        }
    }

    @Override
    public void adjustTimestamp() {
        // Updates the timestamp stored in the buffer - we want it to be zero-based.
        if (baseTimeUs == 0) {
            // While baseTimeUs is 0 the current buffer fixes the base: first 5,000,000 µs becomes
            // 0, a later 5,033,000 µs becomes 33,000, and SyncClock gets 33 ms.
            baseTimeUs = bufferInfo.presentationTimeUs;
            EncoderBase.adjustedTimeUs = 0;
        }
        bufferInfo.presentationTimeUs -= baseTimeUs;
        EncoderBase.adjustedTimeUs = bufferInfo.presentationTimeUs;
        SyncClock.getInstance().setTimestampMs(EncoderBase.adjustedTimeUs / 1000);
    }

    /**
     * Null until configure has succeeded.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }
}
