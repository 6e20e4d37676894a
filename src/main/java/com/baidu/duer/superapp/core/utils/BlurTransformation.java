/*
 * Glide bitmap transformation that blurs an image. It draws the source into a pooled ARGB_8888
 * bitmap shrunk by the sampling factor, then blurs that smaller bitmap in place with FastBlur.
 * equals, hashCode and updateDiskCacheKey all depend on radius and sampling, so Glide's caches
 * tell differently configured instances apart.
 */
package com.baidu.duer.superapp.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public static final String ID = "com.baidu.duer.superapp.core.utils.BlurTransformation.1";
    public static final int VERSION = 1;

    /**
     * These are the defaults for the shorter constructors; a sampling of 1 keeps full size.
     */
    public static int DEFAULT_RADIUS = 25;
    public static int DEFAULT_SAMPLING = 1;

    public int radius;
    public int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Uses integer division, so a 101x50 source with sampling 2 gives 50x25; outWidth and
        // outHeight are not used, and the result keeps the downscaled size.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes a draw at 0,0 fit the whole source into the
        // smaller bitmap, and FILTER_BITMAP_FLAG smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // canReuseInBitmap is true, so the pooled bitmap itself is blurred and returned; a radius
        // below 1 makes FastBlur return null.
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            if (other.radius == this.radius && other.sampling == this.sampling) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return -1479501497 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string combines ID, radius and sampling, the same fields equals compares.
        messageDigest.update((ID + radius + "_" + sampling).getBytes(CHARSET));
    }
}
