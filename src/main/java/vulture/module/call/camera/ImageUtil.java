package vulture.module.call.camera;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Copies a camera2 YUV_420_888 frame into one byte array.
 */
final class ImageUtil {

    /** Planar I420 (Y, then U, then V). */
    static final int TYPE_I420 = 0;
    /** Semi-planar NV21 (Y, then interleaved V/U). */
    static final int TYPE_NV21 = 1;

    private ImageUtil() {
    }

    static byte[] getBytesFromImageAsType(Image image, int type) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int offset = 0;
        for (int p = 0; p < planes.length; p++) {
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            int w = p == 0 ? width : width / 2;
            int h = p == 0 ? height : height / 2;
            byte[] row = new byte[rowStride];
            for (int y = 0; y < h; y++) {
                int length = Math.min(rowStride, buffer.remaining());
                buffer.get(row, 0, length);
                for (int x = 0; x < w; x++) {
                    byte value = row[x * pixelStride];
                    if (p == 0 || type == TYPE_I420) {
                        out[offset + (p == 0 ? y * width + x : y * w + x)] = value;
                    } else {
                        // NV21: V at even, U at odd positions after the Y plane
                        int base = width * height + y * width + x * 2;
                        out[p == 2 ? base : base + 1] = value;
                    }
                }
            }
            if (p == 0 || type == TYPE_I420) {
                offset += w * h;
            }
        }
        return out;
    }
}
