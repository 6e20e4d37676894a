/*
 * Glide bitmap transformation that redraws the source into an ARGB_8888 bitmap of the same size
 * with rounded corners, then draws a faint outline along the same rounded edge. The radius is
 * given in dp, converted to pixels with the system display density, and also copied into the
 * static cornerRadius. The requested outWidth and outHeight are not used, so the output always
 * matches the source size.
 */
package com.baidu.duer.superapp.qplay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 图片圆角处理变换
 */
public class RectTransform extends BitmapTransformation {
    /**
     * Static; holds the radius from the most recently constructed RectTransform.
     */
    public static float cornerRadius;
    private final float radius;
    public Paint strokePaint;

    public RectTransform(Context cxt) {
        // Defaults to a 4 dp corner radius and a 1 px stroke; the stroke width is used as given in
        // pixels, without density scaling.
        this(cxt, 4, 1);
    }

    public RectTransform(Context cxt, int dp, float strokeWidth) {
        // At density 3, 4 dp becomes a 12 px radius.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        radius = dp * scale;
        cornerRadius = radius;
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#191D25"));
        // Called after setColor, so this alpha of 14 out of 255 replaces the alpha of the parsed
        // colour.
        strokePaint.setAlpha(14);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setDither(true);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    public final Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source size when one is available, and otherwise allocates
        // a new one.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The half-pixel inset centres a 1 px stroke on the rectangle edge, so it covers pixels 0
        // to 1 and is not clipped at the bitmap border.
        RectF rect = new RectF(0.5f, 0.5f, source.getWidth() - 0.5f, source.getHeight() - 0.5f);
        // The CLAMP shader paints source pixels only inside the rounded rectangle; on a newly
        // created bitmap, the pixels outside the corners stay transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (strokePaint != null) {
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
