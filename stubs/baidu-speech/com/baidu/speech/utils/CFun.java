/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Little-endian reads of the device's binary frames. */
public class CFun {

    public static int[] byteToIntArray(byte[] data) {
        return byteToIntArray(data, 0, data == null ? 0 : data.length);
    }

    public static int[] byteToIntArray(byte[] data, int offset, int length) {
        int n = Math.max(0, length) / 4;
        int[] out = new int[n];
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, n * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) {
            out[i] = buffer.getInt();
        }
        return out;
    }

    public static float[] byteToFloatArray(byte[] data, int offset, int length) {
        int n = Math.max(0, length) / 4;
        float[] out = new float[n];
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, n * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) {
            out[i] = buffer.getFloat();
        }
        return out;
    }
}
