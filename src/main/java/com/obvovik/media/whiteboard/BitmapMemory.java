/*
 * Estimates bitmap memory from its size and pixel format and compares it with the heap space the
 * VM can still allocate. This is used either to test whether a bitmap fits with threefold headroom
 * or to find how far its width must shrink to fit.
 */
package com.obvovik.media.whiteboard;

import android.graphics.Bitmap;

public class BitmapMemory {
    /**
     * Only three configs are known, and any other yields 0 bytes, which makes every size computed
     * from it 0. A null config throws NullPointerException from the switch.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        int _bytesPerPixel;
        switch (config) {
            case ARGB_8888:
                _bytesPerPixel = 4;
                break;

            case RGB_565:
            case ARGB_4444:
                _bytesPerPixel = 2;
                break;

            default:
                _bytesPerPixel = 0;
                break;
        }
        return _bytesPerPixel;
    }

    /**
     * Shrinks both sides by 10% per step, truncating, until the pixels fit, and returns the width.
     * Example: 1000x1000 ARGB_8888 is 4,000,000 bytes; with 3,500,000 free, 900x900 needs
     * 3,240,000, so 900 is returned.
     */
    private static int fitSize(int w, int h, Bitmap.Config config) {
        int _bytesPerPixel = getBytesPerPixel(config);
        if (w * h * _bytesPerPixel < getFreeMemory()) {
            return w;
        }

        int _newWidth = (int) (w * 0.9);
        int _newHeight = (int) (h * 0.9);
        if (_newWidth * _newHeight * _bytesPerPixel > getFreeMemory()) {
            return fitSize(_newWidth, _newHeight, config);
        }
        return _newWidth;
    }

    public static long getBitmapByteCount(int width, int height, Bitmap.Config config) {
        return width * height * getBytesPerPixel(config);
    }

    public static long getFreeMemory() {
        Runtime _rt = Runtime.getRuntime();

        // Memory limit for this VM
        long _maxMemory = _rt.maxMemory();

        // Allocated memory
        long _allocatedMemory = _rt.totalMemory();

        // Free memory inside the allocated heap
        long _unAllocatedMemory = _rt.freeMemory();

        // Free memory = to the memory that we can still allocate
        long _freeMemory = _maxMemory - (_allocatedMemory - _unAllocatedMemory);

        return _freeMemory;
    }

    /**
     * A fitted width of 900 out of 1000 gives 0.9, and a width of 0 gives 0/0 in float, which is
     * NaN.
     */
    public static float getScaleRatio(int width, int height, Bitmap.Config config) {
        float _scale;
        int _fitWidth = fitSize(width, height, config);
        _scale = (float) _fitWidth / width;
        return _scale;
    }

    public static boolean canFitInMemory(int width, int height, Bitmap.Config config) {
        long _bitmapMemSize = getBitmapByteCount(width, height, config);

        // Needs three times the bitmap's size free: 4,000,000 bytes fit only when at least
        // 12,000,000 are free.
        if (_bitmapMemSize * 3 > getFreeMemory()) {
            return false;
        }

        return true;
    }
}
