/*
 * Drawable that paints a bitmap through a BitmapShader clipped to a rounded rectangle, optionally
 * inside a border ring. onBoundsChange stores the bounds and updateMatrix turns them, the scale
 * type and the border width into three rectangles and the shader matrix; draw only reads that
 * precomputed state. The static wrapDrawable and roundDrawable convert ordinary drawables,
 * including each layer of a TransitionDrawable, through toBitmap into this class.
 */
package ui;

import android.annotation.SuppressLint;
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView.ScaleType;

public class RoundedDrawable extends Drawable {

    public static final String TAG = "RoundedDrawable";

    /**
     * Last bounds from onBoundsChange; updateMatrix lays everything out from this rect.
     */
    public final RectF bounds = new RectF();
    /**
     * Area the image fills: drawRect inset by borderWidth on every side.
     */
    public final RectF borderRect = new RectF();
    /**
     * The bitmap's own size at the origin, used as the source rect for every matrix mapping.
     */
    public final RectF imageRect = new RectF();
    /**
     * Outer rounded rect that is filled with the border color when a border is drawn.
     */
    public final RectF drawRect = new RectF();

    public final Matrix shaderMatrix = new Matrix();

    public final BitmapShader shader;
    public final Paint imagePaint;
    public final Paint borderPaint;

    public float cornerRadius;

    public int borderWidth;
    public int borderColor;

    public final int intrinsicWidth;
    public final int intrinsicHeight;

    /**
     * Geometry stays empty until the first onBoundsChange or scale-type change, since the
     * constructor does not call updateMatrix.
     */
    public ScaleType scaleType = ScaleType.FIT_XY;

    public RoundedDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;

        // Intrinsic size is read from the bitmap once; a null bitmap throws here.
        this.intrinsicWidth = bitmap.getWidth();
        this.intrinsicHeight = bitmap.getHeight();

        imageRect.set(0.f, 0.f, intrinsicWidth, intrinsicHeight);
        this.cornerRadius = cornerRadius;

        // CLAMP repeats edge pixels wherever the matrix leaves the shader beyond the bitmap.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public static Drawable roundDrawable(Drawable drawable, float radius) {
        // No border, and the scale type stays FIT_XY because null is passed.
        return wrapDrawable(drawable, null, radius, 0, 0);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Non-bitmap drawables are rendered once at their intrinsic size; a drawable reporting 0
        // or -1 in either dimension, such as a ColorDrawable, yields null.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This changes the passed drawable's own bounds as a side effect.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    @SuppressLint("SwanDebugLog")
    public static Drawable wrapDrawable(Drawable drawable, ScaleType scaleType, float cornerRadius, int borderWidth,
                                        int borderColor) {
        if (drawable != null) {
            // Each layer is converted separately and a new TransitionDrawable is returned, so
            // callers must use the return value. Color layers and layers that are already rounded
            // are kept unchanged.
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable origin = (TransitionDrawable) drawable;
                int num = origin.getNumberOfLayers();
                Drawable[] drawableList = new Drawable[num];
                for (int i = 0; i < num; i++) {
                    Drawable childDrawable = origin.getDrawable(i);
                    if (childDrawable instanceof ColorDrawable) {
                        drawableList[i] = childDrawable;
                    } else if (childDrawable instanceof RoundedDrawable) {
                        drawableList[i] = childDrawable;
                    } else {
                        Bitmap childBitmap = toBitmap(childDrawable);
                        if (childBitmap == null) {
                            // a layer without an intrinsic size cannot be turned into a bitmap
                            drawableList[i] = childDrawable;
                        } else {
                            drawableList[i] = new RoundedDrawable(childBitmap, cornerRadius, borderWidth,
                                    borderColor);
                            if (null != scaleType) {
                                ((RoundedDrawable) drawableList[i]).setScaleType(scaleType);
                            }
                        }
                    }
                }
                return new TransitionDrawable(drawableList);
            } else {
                // A drawable that cannot become a bitmap is returned unchanged; a null input
                // returns null.
                Bitmap bitmap = toBitmap(drawable);
                if (bitmap != null) {
                    drawable = new RoundedDrawable(bitmap, cornerRadius, borderWidth, borderColor);
                    if (null != scaleType) {
                        ((RoundedDrawable) drawable).setScaleType(scaleType);
                    }
                }
            }
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // The border comes from filling drawRect in the border color and then painting the image
        // inset over it. The inner radius shrinks by borderWidth so the inner corner follows the
        // outer curve, for example radius 12 with border 4 gives 8. It is clamped at 0, so a
        // border of 20 gives square inner corners.
        if (borderWidth > 0) {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
            canvas.drawRoundRect(borderRect, Math.max(cornerRadius - borderWidth, 0), Math.max(cornerRadius - borderWidth,
                    0), imagePaint);
        } else {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, imagePaint);
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Border color, width and radius changes do not invalidate the drawable; the new width affects
     * geometry only from the next updateMatrix.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Runs on every bounds or scale-type change and rewrites drawRect, borderRect and shaderMatrix
     * for the current scale type.
     */
    public final void updateMatrix() {
        drawRect.set(bounds);
        borderRect.set(0 + borderWidth, 0 + borderWidth, drawRect.width() - borderWidth, drawRect.height() -
                borderWidth);

        // default sits before FIT_XY, so unlisted types such as MATRIX lay out like FIT_XY.
        switch (scaleType) {
            default:
            case FIT_XY:
                drawRect.set(bounds);

                borderRect.set(0 + borderWidth, 0 + borderWidth, drawRect.width() - borderWidth, drawRect.height() -
                        borderWidth);

                shaderMatrix.set(null);
                // Stretches the whole bitmap into borderRect without keeping its aspect ratio.
                shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            // FIT_START, FIT_CENTER and FIT_END first map imageRect with an aspect-preserving fit
            // into bounds to get drawRect, inset it by the border, then refill that inset area.
            // For FIT_CENTER, a 100x50 bitmap in 200x200 bounds gives drawRect (0, 50, 200, 150),
            // and a border of 4 gives borderRect (4, 54, 196, 146).
            case FIT_START:
                drawRect.set(imageRect);

                shaderMatrix.setRectToRect(imageRect, bounds, Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(drawRect);
                borderRect.set(drawRect.left + borderWidth, drawRect.top + borderWidth, drawRect.right - borderWidth,
                        drawRect.bottom - borderWidth);

                shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_CENTER:
                drawRect.set(imageRect);

                shaderMatrix.setRectToRect(imageRect, bounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(drawRect);
                borderRect.set(drawRect.left + borderWidth, drawRect.top + borderWidth, drawRect.right - borderWidth,
                        drawRect.bottom - borderWidth);

                shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_END:
                drawRect.set(imageRect);

                shaderMatrix.setRectToRect(imageRect, bounds, Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(drawRect);
                borderRect.set(drawRect.left + borderWidth, drawRect.top + borderWidth, drawRect.right - borderWidth,
                        drawRect.bottom - borderWidth);

                shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            // No scaling: the bitmap is translated to the center of borderRect, and parts outside
            // the rounded rect are not drawn. For example, 60x40 in 100x100 bounds with no border
            // translates by (20, 30).
            case CENTER:
                drawRect.set(bounds);

                borderRect.set(0 + borderWidth, 0 + borderWidth, drawRect.width() - borderWidth, drawRect.height() -
                        borderWidth);

                shaderMatrix.set(null);
                shaderMatrix.setTranslate((int) ((borderRect.width() - intrinsicWidth) * 0.5f + 0.5f) + borderWidth,
                        (int) ((borderRect.height() - intrinsicHeight) * 0.5f + 0.5f) + borderWidth);
                break;
            case CENTER_CROP:
                drawRect.set(bounds);

                borderRect.set(0 + borderWidth, 0 + borderWidth, drawRect.width() - borderWidth, drawRect.height() -
                        borderWidth);

                shaderMatrix.set(null);
                float scale;
                float dx = 0;
                float dy = 0;

                // Compares aspect ratios by cross-multiplying instead of dividing. A relatively
                // wider image is scaled to the height and centered horizontally with a negative
                // dx; for example, 200x100 into a 100x100 borderRect gives scale 1 and dx = −50
                // before rounding.
                if (intrinsicWidth * borderRect.height() > borderRect.width() * intrinsicHeight) {
                    scale = borderRect.height() / (float) intrinsicHeight;
                    dx = (borderRect.width() - intrinsicWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / (float) intrinsicWidth;
                    dy = (borderRect.height() - intrinsicHeight * scale) * 0.5f;
                }

                shaderMatrix.setScale(scale, scale);
                // The +0.5 and int cast snap the offset to whole pixels before the border offset
                // is added.
                shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
                break;
            case CENTER_INSIDE:
                shaderMatrix.set(null);
                float dxLength;
                // The scale is 1 when the bitmap already fits, so it is never enlarged; otherwise
                // the smaller ratio is used. For example, 400x200 in 200x200 bounds gives scale
                // 0.5, and the image becomes 200x100 with dy 50.
                if (intrinsicWidth <= bounds.width() && intrinsicHeight <= bounds.height()) {
                    dxLength = 1.f;
                } else {
                    dxLength = Math.min(bounds.width() / intrinsicWidth, bounds.height() / intrinsicHeight);
                }

                float dxCoord = (int) ((bounds.width() - intrinsicWidth * dxLength) * .5f + .5f);
                float dyCoord = (int) ((bounds.height() - intrinsicHeight * dxLength) * .5f + .5f);
                shaderMatrix.setScale(dxLength, dxLength);
                shaderMatrix.postTranslate(dxCoord, dyCoord);

                drawRect.set(imageRect);
                shaderMatrix.mapRect(drawRect);
                borderRect.set(drawRect.left + borderWidth, drawRect.top + borderWidth, drawRect.right - borderWidth,
                        drawRect.bottom - borderWidth);
                // Like the FIT_* cases, the fitted rect becomes drawRect and the image is refitted
                // into its border-inset area.
                shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
        }

        // Reapplies the matrix so the shader uses the freshly computed mapping.
        shader.setLocalMatrix(shaderMatrix);
    }

    public void setScaleType(ScaleType scaleType) {
        // Null means FIT_XY, and the layout is recomputed only when the type actually changes.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_XY;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateMatrix();
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // This is the only place bounds is updated, so geometry always follows the latest bounds.
        this.bounds.set(bounds);
        updateMatrix();
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter apply only to the image paint, so the border keeps its full
        // color.
        imagePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        imagePaint.setColorFilter(cf);
    }
}
