/* Stand-in for the RTC engine's native media data-source manager (libobvovik media JNI): frames and
 * audio handed to it are accepted and dropped; audio reads fill silence. */
package com.obvovik.media;

import com.obvovik.open.audio.RtcAudioSampleInfo;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class DataSourceNativeManager {
    private DataSourceNativeManager() {
    }

    public static boolean putVideoData(String sourceId, byte[] data, int size, int width, int height, int rotation, boolean mirror) {
        return data != null;
    }

    public static boolean putI420VideoData(String sourceId, byte[] data, int size, int width, int height, int rotation, boolean mirror) {
        return data != null;
    }

    public static boolean putVideoYYYYUV(String sourceId, int width, int height, int rotation, boolean mirror,
                                         ByteBuffer y, int yStride, ByteBuffer u, ByteBuffer v, int uvStride, int uvPixelStride) {
        return y != null;
    }

    public static boolean putAudioData(String sourceId, byte[] data, RtcAudioSampleInfo sampleInfo) {
        return data != null;
    }

    public static boolean putAudioData(String sourceId, byte[] data, int size, long timestamp, int flag) {
        return data != null;
    }

    public static boolean getAudioData(String sourceId, byte[] data, int length, long timestamp) {
        if (data == null) {
            return false;
        }
        Arrays.fill(data, 0, Math.min(length, data.length), (byte) 0);
        return true;
    }
}
