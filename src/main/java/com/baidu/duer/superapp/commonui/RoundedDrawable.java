/*
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional stroke border. It
 * fills each shape with a BitmapShader whose local matrix maps the bitmap into place.
 * roundDrawable turns other drawables into this type through toBitmap, and it goes into each layer
 * of a LayerDrawable. When the bounds or the scale type change, updateMatrix recomputes the border
 * rect, the fill rect and the shader matrix, and draw only paints those cached rects. Border width
 * is read only inside updateMatrix, so set it before bounds are applied. The border color follows
 * drawable state through onStateChange.
 */
package com.baidu.duer.superapp.commonui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import logging.Logger2;

public class RoundedDrawable extends Drawable {
    public static final String TAG = "RoundedDrawable";
    public static final int DEFAULT_VALUE = 0;
    /**
     * Copy of the current drawable bounds, set in onBoundsChange and read by updateMatrix.
     */
    public final RectF viewBounds = new RectF();
    public final RectF drawRect = new RectF();
    /**
     * The bitmap's own rect at (0, 0, width, height); it is the source rect for every rect-to-rect
     * mapping.
     */
    public final RectF bitmapRect = new RectF();
    /**
     * The line the border stroke is centered on, inset by half the border width so the whole
     * stroke stays inside the target area.
     */
    public final RectF strokeRect = new RectF();
    public final int bitmapWidth;
    public final int bitmapHeight;
    public final Paint bitmapPaint;
    public final Paint borderPaint;
    public final BitmapShader shader;
    /**
     * Maps bitmap pixels to canvas coordinates; it is handed to the shader again at the end of
     * every updateMatrix.
     */
    public final Matrix shaderMatrix = new Matrix();
    public float cornerRadius = 0.0F;
    public boolean oval = false;
    public float borderWidth = 0.0F;
    public ColorStateList borderColor;
    public ImageView.ScaleType scaleType;

    /**
     * A BitmapDrawable yields its own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, and null is returned if creating or drawing throws.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Intrinsic size is -1 for drawables without one, so it is clamped to 1 to keep
            // createBitmap's dimensions positive.
            int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), 1);
            int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), 1);

            Bitmap bitmap;
            try {
                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // This overwrites the passed drawable's own bounds with the bitmap size.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                Logger2.logException(e ,"get exception here");
                bitmap = null;
            }

            return bitmap;
        }
    }

    /**
     * Null and already-rounded drawables come back as they are. A LayerDrawable has its layers
     * replaced in place and is returned itself. Anything else is converted, or returned unchanged
     * if conversion yields no bitmap.
     */
    public static Drawable roundDrawable(Drawable drawable) {
        if (drawable == null) {
            return drawable;
        }

        if (drawable instanceof RoundedDrawable) {
            return drawable;
        }

        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int num = ld.getNumberOfLayers();

            for (int i = 0; i < num; ++i) {
                Drawable d = ld.getDrawable(i);
                // Each layer is rounded recursively, so nested layer lists are rounded too.
                ld.setDrawableByLayerId(ld.getId(i), roundDrawable(d));
            }

            return ld;
        }

        Bitmap bm = toBitmap(drawable);
        if (bm != null) {
            return new RoundedDrawable(bm);
        }

        return drawable;
    }

    /**
     * Defaults are a transparent border of width 0, no corner radius, a rectangle shape and
     * FIT_CENTER. The matrix stays identity until the first bounds change. CLAMP repeats edge
     * pixels wherever the shape reaches past the mapped bitmap.
     */
    public RoundedDrawable(Bitmap bitmap) {
        this.borderColor = ColorStateList.valueOf(0);
        this.scaleType = ImageView.ScaleType.FIT_CENTER;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.bitmapRect.set(0.0F, 0.0F, (float) this.bitmapWidth, (float) this.bitmapHeight);
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.shader.setLocalMatrix(this.shaderMatrix);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setShader(this.shader);
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.borderColor.getColorForState(this.getState(), 0));
        this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // drawRect equals strokeRect, so the fill reaches the stroke's center line. The border is
        // drawn after the fill so it sits on top; without a positive width only the fill is drawn.
        if (this.oval) {
            if (this.borderWidth > 0.0F) {
                canvas.drawOval(this.drawRect, this.bitmapPaint);
                canvas.drawOval(this.strokeRect, this.borderPaint);
            } else {
                canvas.drawOval(this.drawRect, this.bitmapPaint);
            }
        } else if (this.borderWidth > 0.0F) {
            // In the bordered case the fill radius is clamped at 0, so a negative radius draws
            // square corners.
            canvas.drawRoundRect(this.drawRect, Math.max(this.cornerRadius, 0.0F), Math.max(this.cornerRadius, 0.0F), this.bitmapPaint);
            canvas.drawRoundRect(this.strokeRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
        } else {
            canvas.drawRoundRect(this.drawRect, this.cornerRadius, this.cornerRadius, this.bitmapPaint);
        }

    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new RoundedDrawable(bitmap) : null;
    }

    public int getDefaultBorderColor() {
        return this.borderColor.getDefaultColor();
    }

    public ColorStateList getBorderColorStateList() {
        return this.borderColor;
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmapWidth;
    }

    @Override
    public int getOpacity() {
        // The rounded corners are transparent, so the result is never reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    public ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    public boolean isOval() {
        return this.oval;
    }

    @Override
    public boolean isStateful() {
        // State changes reach onStateChange only when the border color list itself depends on
        // state.
        return this.borderColor.isStateful();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.viewBounds.set(bounds);
        this.updateMatrix();
    }

    /**
     * Returns true, which asks for a redraw, only when the resolved border color actually changes.
     */
    @Override
    public boolean onStateChange(int[] state) {
        int newColor = this.borderColor.getColorForState(state, 0);
        if (this.borderPaint.getColor() != newColor) {
            this.borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }

    /**
     * Null means a transparent border; the color is resolved at once for the current state.
     */
    public RoundedDrawable setBorderColor(ColorStateList colors) {
        if (colors == null) {
            colors = ColorStateList.valueOf(0);
        }

        this.borderColor = colors;
        this.borderPaint.setColor(this.borderColor.getColorForState(this.getState(), 0));
        return this;
    }

    public RoundedDrawable setBorderColorInt(int color) {
        return this.setBorderColor(ColorStateList.valueOf(color));
    }

    /**
     * Only the paint is updated here; the rects use the new width after the next updateMatrix.
     */
    public RoundedDrawable setBorderWidth(int width) {
        this.borderWidth = (float) width;
        this.borderPaint.setStrokeWidth(this.borderWidth);
        return this;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /**
     * Null falls back to FIT_CENTER, and the matrix is recomputed only when the type really
     * changes.
     */
    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            this.updateMatrix();
        }

        return this;
    }

    /**
     * Alpha, color filter, dither and bitmap filtering apply to the bitmap paint only; the border
     * paint is left as it is.
     */
    @Override
    public void setAlpha(int alpha) {
        this.bitmapPaint.setAlpha(alpha);
        this.invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.bitmapPaint.setColorFilter(cf);
        this.invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        this.bitmapPaint.setDither(dither);
        this.invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.bitmapPaint.setFilterBitmap(filter);
        this.invalidateSelf();
    }

    /**
     * Because this is not a BitmapDrawable, toBitmap draws it into a new bitmap, and in doing so
     * resets this drawable's bounds to its intrinsic size, which reruns updateMatrix.
     */
    public Bitmap getBitmap2() {
        return toBitmap(this);
    }

    /**
     * Each case works out strokeRect and a matrix that places the bitmap for the scale type;
     * drawRect then copies strokeRect.
     */
    public final void updateMatrix() {
        switch (this.scaleType) {
            case CENTER:
                // The border rect is the view bounds inset by half the border width.
                this.strokeRect.set(this.viewBounds);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.set((Matrix) null);
                // No scaling. The offset is rounded to whole pixels; for example, rect width 100
                // and bitmap 60 give dx 20. Half the border is added back, as the rect is inset by
                // it.
                this.shaderMatrix.setTranslate((float) ((int) (0.5F + (this.strokeRect.width() - (float) this.bitmapWidth) * 0.5F)) + this.borderWidth / 2.0F, (float) ((int) (0.5F + (this.strokeRect.height() - (float) this.bitmapHeight) * 0.5F)) + this.borderWidth / 2.0F);
                break;
            case CENTER_CROP:
                this.strokeRect.set(this.viewBounds);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.set((Matrix) null);
                float dx;
                float dy;
                float scale;
                // Compares aspect ratios by cross-multiplying. For a 200x100 bitmap in a 100x100
                // rect, 20000 > 10000, so scale = 1 and dx = -50, which crops 50 px from each
                // side.
                if ((float) this.bitmapWidth * this.strokeRect.height() > this.strokeRect.width() * (float) this.bitmapHeight) {
                    scale = this.strokeRect.height() / (float) this.bitmapHeight;
                    dx = (this.strokeRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
                    dy = 0.0F;
                } else {
                    scale = this.strokeRect.width() / (float) this.bitmapWidth;
                    dx = 0.0F;
                    dy = (this.strokeRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
                }

                this.shaderMatrix.setScale(scale, scale);
                this.shaderMatrix.postTranslate((float) ((int) (0.5F + dx)) + this.borderWidth / 2.0F, (float) ((int) (0.5F + dy)) + this.borderWidth / 2.0F);
                break;
            case CENTER_INSIDE:
                this.shaderMatrix.set((Matrix) null);
                float scale2;
                // Scale stays 1 when the bitmap fits; otherwise it shrinks by the smaller ratio. A
                // 400x200 bitmap in 200x200 gives scale 0.5, a 200x100 result and dy = 50.
                if ((float) this.bitmapWidth <= this.viewBounds.width() && (float) this.bitmapHeight <= this.viewBounds.height()) {
                    scale2 = 1.0F;
                } else {
                    scale2 = Math.min(this.viewBounds.width() / (float) this.bitmapWidth, this.viewBounds.height() / (float) this.bitmapHeight);
                }

                dx = (float) ((int) (0.5F + (this.viewBounds.width() - (float) this.bitmapWidth * scale2) * 0.5F));
                dy = (float) ((int) (0.5F + (this.viewBounds.height() - (float) this.bitmapHeight * scale2) * 0.5F));
                this.shaderMatrix.setScale(scale2, scale2);
                this.shaderMatrix.postTranslate(dx, dy);
                // The border follows the placed bitmap's rect, not the view. The bitmap is then
                // refit to fill the inset rect so the image sits inside the border.
                this.strokeRect.set(this.bitmapRect);
                this.shaderMatrix.mapRect(this.strokeRect);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.strokeRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_END:
                this.strokeRect.set(this.bitmapRect);
                // The bitmap is first fit with its aspect kept and aligned to the end, and then
                // refit into its own inset rect.
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewBounds, Matrix.ScaleToFit.END);
                this.shaderMatrix.mapRect(this.strokeRect);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.strokeRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                this.strokeRect.set(this.bitmapRect);
                // Same as FIT_END, but aligned to the start.
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewBounds, Matrix.ScaleToFit.START);
                this.shaderMatrix.mapRect(this.strokeRect);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.strokeRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_XY:
                this.strokeRect.set(this.viewBounds);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.set((Matrix) null);
                // The bitmap is stretched to fill the inset view bounds without keeping its
                // aspect.
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.strokeRect, Matrix.ScaleToFit.FILL);
                break;
            default:
                this.strokeRect.set(this.bitmapRect);
                // FIT_CENTER and any other type center the aspect-kept fit and then refit it into
                // the inset rect.
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewBounds, Matrix.ScaleToFit.CENTER);
                this.shaderMatrix.mapRect(this.strokeRect);
                this.strokeRect.inset(this.borderWidth / 2.0F, this.borderWidth / 2.0F);
                this.shaderMatrix.setRectToRect(this.bitmapRect, this.strokeRect, Matrix.ScaleToFit.FILL);
        }

        this.drawRect.set(this.strokeRect);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }
}
