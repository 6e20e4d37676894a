/* Stand-in for the Baidu TTS SDK (com.baidu.tts): no native engine here; plain behaviour that lets the app's code run. */
package com.baidu.tts.tools;

import android.content.Context;
import android.provider.Settings;

import java.util.Arrays;
import java.util.UUID;

public class CommonUtility {

    public static byte[] addAll(byte[] a, byte[] b) {
        if (a == null) {
            return b == null ? null : b.clone();
        }
        if (b == null) {
            return a.clone();
        }
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static byte[] subarray(byte[] data, int start, int end) {
        if (data == null) {
            return null;
        }
        start = Math.max(0, start);
        end = Math.min(data.length, end);
        return end <= start ? new byte[0] : Arrays.copyOfRange(data, start, end);
    }

    /** Loudness of 16-bit little-endian PCM in dB (0..~90). */
    public static float computePower(byte[] pcm) {
        if (pcm == null || pcm.length < 2) {
            return 0f;
        }
        double sum = 0;
        int n = pcm.length / 2;
        for (int i = 0; i < n; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / n);
        return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
    }

    public static String generateSerialNumber() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceID(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
