/*
 * Turns raw 16-bit PCM audio into loudness figures. Byte buffers become little-endian shorts,
 * decibel values come from the mean square of the samples, and normalize maps a decibel value onto
 * 0..1 between minDb and maxDb.
 */
package com.baidu.duer.superapp.core.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioVolumeUtils {
    // 音量归一化使用的最小、最大分贝值
    public static int minDb = 40;
    public static int maxDb = 90;

    public static short[] toShortArray(byte[] data) {
        if (data == null)
            return null;
        // An odd trailing byte is dropped.
        final short[] samples = new short[data.length / Short.BYTES];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    /**
     * Clamps into the range minDb to maxDb and then scales; with 40 and 90, an input of 65 dB
     * gives 25/50 = 0.5.
     */
    public static double normalize(double db) {
        db -= minDb;
        if (db < 0) {
            db = 0;
        }

        if (db > maxDb - minDb) {
            db = maxDb - minDb;
        }

        return db / (maxDb - minDb);
    }

    public static double calculateDb(byte[] data, int nRead) {
        short[] shorts = AudioVolumeUtils.toShortArray(data);

        long acc = 0;
        // nRead is a byte count, so only the first nRead/2 samples are summed.
        for (int i = 0; i < nRead / Short.BYTES; i++) {
            acc += shorts[i] * shorts[i];
        }

        // Takes 10·log10 of the mean square; silence gives negative infinity and fewer than two
        // bytes gives NaN.
        double db = Math.log10(acc / (double) (nRead / Short.BYTES)) * 10;
        return db;
    }

    public static double calculateDbFromShorts(short[] shorts, int offset, int len) {
        long acc = 0;
        for (int i = offset; i < offset + len; i++) {
            acc += shorts[i] * shorts[i];
        }

        final double db = Math.log10(acc / (double) len) * 10;

        return db;
    }

    public static double peakAmplitude(short[] shorts, int offset, int len) {
        double maxPeak = 0;
        for (int i = offset; i < offset + len; i++) {
            maxPeak = Math.max(maxPeak, Math.abs(shorts[i]));
        }

        return maxPeak;
    }
}
