/*
 * Describes a target width and height for resizing, plus a maximum bitmap dimension and a
 * tolerance ratio that this class only stores. The shorter constructors fill in 2048 and
 * DEFAULT_TOLERANCE. The static factories return null instead of constructing when a dimension is
 * not positive. Equality and hashing depend only on width and height.
 */
package app.image.decode;

import javax.annotation.Nullable;

import app.cache.CacheUtils;
import app.util8.HashUtils2;

/**
 * 配置 图像解码/变换 时所用的缩放的选项
 *
 */
public class ResizeOptions {
    /**
     * Two thirds, about 0.667.
     */
    public static final float DEFAULT_TOLERANCE = 2.0f / 3;
    /**
     * 期望的宽度
     */
    public final int width;
    /**
     * 期望的高度
     */
    public final int height;
    /**
     * 最大宽/高
     */
    public final float maxBitmapDimension;
    /**
     * 容忍的比例
     */
    public final float tolerance;
    public ResizeOptions(int width, int height) {
        this(width, height, 2048.0f);
    }

    public ResizeOptions(int width, int height, float maxBitmapSize) {
        this(width, height, maxBitmapSize, DEFAULT_TOLERANCE);
    }

    public ResizeOptions(int width, int height, float maxBitmapSize, float tolerance) {
        // Both dimensions must be positive; create and createSquare screen out other values before
        // they reach here.
        CacheUtils.checkArgument(width > 0);
        CacheUtils.checkArgument(height > 0);

        this.width = width;
        this.height = height;
        this.maxBitmapDimension = maxBitmapSize;
        this.tolerance = tolerance;
    }

    public static @Nullable
    ResizeOptions create(int width, int height) {
        return width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }

    public static @Nullable
    ResizeOptions createSquare(int dimension) {
        return dimension <= 0 ? null : new ResizeOptions(dimension, dimension);
    }

    /**
     * 宽高相同即视为相等
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResizeOptions)) {
            return false;
        }
        ResizeOptions o = (ResizeOptions) other;
        return this.width == o.width && this.height == o.height;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal objects hash alike.
        return HashUtils2.combine2(width, height);
    }

    @Override
    public String toString() {
        // Prints as width x height, for example 640x480.
        return String.format((java.util.Locale) null, "%dx%d", this.width, this.height);
    }
}
