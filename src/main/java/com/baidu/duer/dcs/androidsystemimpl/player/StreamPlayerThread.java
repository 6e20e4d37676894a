package com.baidu.duer.dcs.androidsystemimpl.player;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.decoder.JLayerDecoderImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Plays an mp3 stream on its own thread: decoded frame by frame and written to an AudioTrack.
 * The callback hears "start", "finish" or "cancel" messages, and errors as JSON {"error": ...}.
 */
public class StreamPlayerThread extends Thread {
    private final InputStream inputStream;
    private final JLayerDecoderImpl decoder = new JLayerDecoderImpl();
    private volatile ThreadCallback callback;
    private volatile boolean cancelled;
    private AudioTrack audioTrack;

    public StreamPlayerThread(InputStream inputStream) {
        super("StreamPlayerThread");
        this.inputStream = inputStream;
    }

    public void setCallback(ThreadCallback callback) {
        this.callback = callback;
    }

    /** Stops without the finish message. */
    public void cancelPlay() {
        cancelled = true;
        decoder.interruptDecode();
    }

    public void stopPlay() {
        decoder.interruptDecode();
    }

    @Override
    public void run() {
        message("start");
        decoder.decode(inputStream, new IDecoder.IDecodeListener() {
            @Override
            public void onDecodePcm(byte[] pcm, int sampleRate, int channels) {
                if (audioTrack == null) {
                    int channelMask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                    int size = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelMask,
                            AudioFormat.ENCODING_PCM_16BIT), 4096);
                    audioTrack = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA).build())
                            .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                                    .setChannelMask(channelMask).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                            .setBufferSizeInBytes(size)
                            .build();
                    audioTrack.play();
                }
                audioTrack.write(pcm, 0, pcm.length);
            }

            @Override
            public void onDecodeFinished() {
                message(cancelled ? "cancel" : "finish");
            }

            @Override
            public void onDecodeFailed(String message) {
                ThreadCallback current = callback;
                if (current != null) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("error", message);
                    } catch (JSONException e) {
                        // a string value cannot fail
                    }
                    current.onError(error);
                }
            }
        });
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void message(String text) {
        ThreadCallback current = callback;
        if (current != null) {
            current.onMessage(text);
        }
    }

    public interface ThreadCallback {
        void onMessage(String message);

        void onError(JSONObject data);
    }

    /** A callback that does nothing by default. */
    public static class ThreadCallbackAdapter implements ThreadCallback {
        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onError(JSONObject data) {
        }
    }
}
