/* Stand-in for the libyuv JNI wrapper org.android.opensource.libraryyuv.Libyuv (its native library is not in the
 * first commit): the one conversion the face detector calls, NV21 (a Y plane, then interleaved V/U pairs for each
 * 2x2 block) to libyuv's ARGB, which is B, G, R, A in memory, done in Java with the BT.601 video-range formulas. */
package org.android.opensource.libraryyuv;

public class Libyuv {

    public static int NV21ToARGB(byte[] srcY, int srcStrideY, byte[] srcVU, int srcStrideVU,
                                 byte[] dstARGB, int dstStrideARGB, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = (srcY[row * srcStrideY + col] & 0xff) - 16;
                int uv = (row / 2) * srcStrideVU + (col & ~1);
                int v = (srcVU[uv] & 0xff) - 128;
                int u = (srcVU[uv + 1] & 0xff) - 128;
                int c = 298 * Math.max(y, 0);
                int out = row * dstStrideARGB + col * 4;
                dstARGB[out] = clamp((c + 516 * u + 128) >> 8);
                dstARGB[out + 1] = clamp((c - 100 * u - 208 * v + 128) >> 8);
                dstARGB[out + 2] = clamp((c + 409 * v + 128) >> 8);
                dstARGB[out + 3] = (byte) 0xff;
            }
        }
        return 0;
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
