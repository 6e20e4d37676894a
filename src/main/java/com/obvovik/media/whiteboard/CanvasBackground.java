/*
 * Holds a canvas background's color array and bitmap, comparing the arrays by content.
 */
package com.obvovik.media.whiteboard;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Objects;

public class CanvasBackground {
    public float[] colors;
    public Bitmap image;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CanvasBackground that = (CanvasBackground) o;
        return Arrays.equals(colors, that.colors) && Objects.equals(image, that.image);
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Because the fields are public and mutable, changing one after
        // the object is used as a hash key loses that entry.
        return 31 * Objects.hash(image) + Arrays.hashCode(colors);
    }

    @Override
    public String toString() {
        return "CanvasBackground{" +
                "color=" + Arrays.toString(colors) +
                ", image=" + image +
                '}';
    }
}
