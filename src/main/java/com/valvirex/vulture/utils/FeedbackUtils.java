package com.valvirex.vulture.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Where the voice history recordings are kept (the app's cache, "voice") and the conversion of a downloaded
 * recording from raw PCM (16 kHz, mono, 16-bit little-endian, as the device records it) to a WAV file the player
 * reads.
 */
public class FeedbackUtils {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    public interface CallBack {
        void complete();
    }

    public static String getVoiceDir(Context context) {
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The WAV file of a voice history entry. */
    public static String getVoiceFile(long id, Context context) {
        return getVoiceDir(context) + "/" + id + ".wav";
    }

    /** Converts the PCM file to WAV in the background, deletes the PCM file and calls back when done. */
    public static void startPcmToWav(final String pcmPath, final String wavPath, final CallBack callBack) {
        ExecutorsHelper.runAsCache(() -> {
            File pcm = new File(pcmPath);
            try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wavPath)) {
                out.write(wavHeader(pcm.length()));
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                new File(wavPath).delete();
                return;
            }
            pcm.delete();
            if (callBack != null) {
                callBack.complete();
            }
        });
    }

    private static byte[] wavHeader(long dataLength) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) CHANNELS).putInt(SAMPLE_RATE)
                .putInt(byteRate).putShort((short) (CHANNELS * BITS / 8)).putShort((short) BITS);
        header.put("data".getBytes()).putInt((int) dataLength);
        return header.array();
    }
}
