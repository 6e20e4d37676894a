/*
 * Utility code for frame sizes and YUV layouts. Two integer helpers test whether one dimension is
 * a power-of-two multiple of another and reduce a width and height to lowest terms by Euclid's
 * algorithm. toYuvFormat copies an Android YUV image into one tightly packed byte array. It first
 * copies the luma rows without their padding and gathers chroma into separate U and V buffers,
 * then writes those in I420, NV12 or NV21 order. The methods are static and keep no state apart
 * from the logger.
 */
package com.obvovik.media.capture;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Build;

import com.obvovik.log.LoggerFactory;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

/**
 * 视频帧格式转换类
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class VideoFormatConverter {

    /**
     * A width and height pair compared by exact values, so 16:9 and 32:18 match only after both
     * pass through reduceRatio.
     */
    public static final class AspectRatio {
        public int width;
        public int height;

        public AspectRatio(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public boolean matches(AspectRatio other) {
            return this.width == other.width && this.height == other.height;
        }
    }

    /**
     * h must be nonzero, since w / h is computed first. Example: 1280 and 320 give rate 4 (binary
     * 100), one set bit, so true. 960 and 320 give rate 3 with two bits, so false. 300 and 200
     * fail the remainder test.
     */
    public static boolean isPowerOfTwoMultiple(int w, int h) {
        int rate = w / h;
        if (rate == 0 || w % h != 0) {
            return false; // not an integral multiple
        }
        // count the bits
        int ones = 0;
        do {
            ones += rate & 1;
            rate >>= 1;
        } while (rate > 0);
        return ones == 1;
    }

    /**
     * Finds the greatest common divisor of x and y and divides both by it, keeping argument order.
     * For example, 1920 and 1080 end with max 120 and give 16:9. With both inputs 0, the final
     * division throws ArithmeticException.
     */
    public static AspectRatio reduceRatio(int x, int y) {
        int max, min = 0;
        if (x > y) {
            max = x;
            min = y;
        } else {
            max = y;
            min = x;
        }
        while (min != 0) {
            int t = max % min;
            max = min;
            min = t;
        }
        return new AspectRatio(x / max, y / max);
    }

    static private final Logger LOG = LoggerFactory.getLogger("VideoFormat");

    public static final int FORMAT_I420 = 0;
    private static final int FORMAT_NV12 = 1;
    private static final int FORMAT_NV21 = 2;

    /**
     * 将 Android Image 格式转换为指定的 YUV 格式
     *
     * @param yuvImage
     * @param format
     * 0-I420格式 YYYY...UU...VV..
     * 1-NV12格式 YYYY...UVUVUV
     * 2-NV21 YYYY...VUVUVU
     * @return 返回转换后的 YUV 数据
     */
    public static byte[] toYuvFormat(Image yuvImage, int format) {
        try {
            // get the array of color planes
            Image.Plane[] planes = yuvImage.getPlanes();
            int w = yuvImage.getWidth();
            int h = yuvImage.getHeight();

            // estimate number of bytes on all color planes
            int nres = w * h;
            // YUV_420_888 reports 12 bits per pixel, so a 640x480 image gets 460800 bytes: 307200
            // of luma and 76800 each for U and V.
            int bppx = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888);
            byte[] out = new byte[nres * bppx / 8];
            // prepare 2 temporary buffers for U and V
            byte[] ubuf = new byte[nres / 4];
            byte[] vbuf = new byte[nres / 4];

            int dstPos = 0;
            int ubufPos =0;
            int vbufPos =0;
            // copy the three image planes from the image into the output array
            for (int i = 0; i < planes.length; ++i) {
                int pstride = planes[i].getPixelStride();
                int rstride = planes[i].getRowStride();
                ByteBuffer buffer = planes[i].getBuffer();

                // Copies the whole plane buffer into a heap array so samples can be picked by
                // index.
                byte[] rowData = new byte[buffer.capacity()];
                buffer.get(rowData);

                if (i == 0) {
                    int srcPos = 0;
                    for (int j = 0; j < h; ++j) {
                        // Takes only w bytes of each row and then jumps a full row stride,
                        // dropping row padding. dstPos ends at w*h, which is where chroma begins.
                        System.arraycopy(rowData, srcPos, out, dstPos, w);
                        srcPos += rstride;
                        dstPos += w;
                    }
                } else if (i == 1) { // U
                    int srcPos = 0;
                    for (int j = 0; j < h / 2; ++j) {
                        for (int k = 0; k < w / 2; ++k) {
                            ubuf[ubufPos] = rowData[srcPos];
                            srcPos += pstride;
                            ubufPos += 1;
                        }
                        // After w/2 samples, srcPos has moved w bytes for interleaved chroma
                        // (stride 2) or w/2 bytes for planar chroma (stride 1). Adding the rest of
                        // the row stride lands on the start of the next chroma row. Other pixel
                        // strides get no row adjustment.
                        if (pstride == 2) {
                            srcPos += rstride - w;
                        } else if (pstride == 1) {
                            srcPos += rstride - w / 2;
                        }
                    }
                } else if (i == 2) { // V
                    int srcPos = 0;
                    for (int j = 0; j < h / 2; ++j) {
                        for (int k = 0; k < w / 2; ++k) {
                            vbuf[vbufPos] = rowData[srcPos];
                            srcPos += pstride;
                            vbufPos += 1;
                        }
                        if (pstride == 2) {
                            srcPos += rstride - w;
                        } else if (pstride == 1) {
                            srcPos += rstride - w / 2;
                        }
                    }
                }
            }

            // For an unknown format the chroma part of the output stays zero, while the luma is
            // already filled.
            switch (format) {
            case FORMAT_I420: {
                // I420 puts all U after luma, then all V. For 640x480, U starts at offset 307200
                // and V at 384000.
                System.arraycopy(ubuf, 0, out, dstPos, ubuf.length);
                System.arraycopy(vbuf, 0, out, dstPos + ubuf.length, vbuf.length);
                break;
            }
            case FORMAT_NV12: {
                // for NV12, the chroma are stored sequentially UV, ...
                int outPos = dstPos;
                for (int j = 0; j < vbuf.length; j++) {
                    out[outPos++] = ubuf[j];
                    out[outPos++] = vbuf[j];
                }
                break;
            }
            case FORMAT_NV21: {
                // for NV21, the chroma are stored sequentially VU, ...
                int outPos = dstPos;
                for (int j = 0; j < vbuf.length; j++) {
                    out[outPos++] = vbuf[j];
                    out[outPos++] = ubuf[j];
                }
                break;
            }
            default:break;
            }

            return out;
        } catch (Exception ex) {
            LOG.severe(ex.toString());
            return null;
        }
    }
}
