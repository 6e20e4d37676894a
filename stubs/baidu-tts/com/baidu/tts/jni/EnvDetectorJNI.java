/* Stand-in for the Baidu TTS SDK (com.baidu.tts): no native engine here; plain behaviour that lets the app's code run. */
package com.baidu.tts.jni;

/** The native noise detector, computed in Java: the handle holds the mean level of the given samples. */
public class EnvDetectorJNI {
    private static final java.util.Map<Long, Float> LEVELS = new java.util.concurrent.ConcurrentHashMap<>();
    private static long next = 1;

    public static String getEnvDetectorVersion() {
        return "java-1.0";
    }

    /** pcm: 16-bit little-endian, length in samples. */
    public static synchronized long createEnvDetector(byte[] pcm, int length, int sampleRate, int channels) {
        double sum = 0;
        int n = Math.min(length, pcm == null ? 0 : pcm.length / 2);
        for (int i = 0; i < n; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = n == 0 ? 0 : Math.sqrt(sum / n);
        float dbfs = rms < 1 ? -96f : (float) (20 * Math.log10(rms / 32768.0));
        long handle = next++;
        LEVELS.put(handle, dbfs);
        return handle;
    }

    public static float getNoiseMeanLevel(long handle) {
        Float level = LEVELS.get(handle);
        return level == null ? -96f : level;
    }

    public static void destroyEnvDetector(long handle) {
        LEVELS.remove(handle);
    }
}
