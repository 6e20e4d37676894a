package com.baidu.duer.dcs.util;

/**
 * The BV voice codec of the DCS link (a native library in the original SDK). Without it the
 * audio goes out as it is, as one frame.
 */
public class BVEncodeJNI {
    public static byte[][] encode(byte[] pcm) {
        return new byte[][]{pcm};
    }
}
