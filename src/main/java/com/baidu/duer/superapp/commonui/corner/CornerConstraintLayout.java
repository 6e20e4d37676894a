/*
 * ConstraintLayout that clips its children to a rectangle whose four corners can each be rounded,
 * and can outline that shape. dispatchDraw records the size and opens an offscreen layer. Children
 * draw into that layer, then the four corner wedges are erased with a CLEAR-mode paint before the
 * layer is restored, so only its corners turn transparent. The outline is drawn afterwards,
 * straight onto the canvas. The radii, size, Path, RectF and Paint are fields reused on every
 * pass, so these steps must run in this order within one draw.
 */
package com.baidu.duer.superapp.commonui.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.commonui.R;

/**
 * 设置圆角
 */
public class CornerConstraintLayout extends ConstraintLayout {

    public static final int DEFAULT_RADIUS = 0;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public int viewWidth;
    public int viewHeight;
    public RectF arcRect;
    public Paint paint;
    public Path strokePath;
    public int strokeColor;
    public int strokeWidth;
    /**
     * A value of -1 means no layer is open. Otherwise it holds the count returned by saveLayer,
     * which endCornerLayer restores to.
     */
    private int cornerLayerCount = -1;


    /**
     * A per-corner radius above 0 wins; otherwise that corner falls back to radiusCorner. Without
     * attrs, every radius stays 0, and neither clipping nor rounded stroke corners happen.
     */
    public CornerConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCorner);
            // Attributes are read as whole pixels. For example, radiusCorner 8 with
            // topLeftRadiusCorner unset gives topLeft 8, while topLeftRadiusCorner 4 gives topLeft
            // 4.
            float radius = typedArray.getDimensionPixelSize(R.styleable.CustomCorner_radiusCorner, DEFAULT_RADIUS);
            topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CustomCorner_topLeftRadiusCorner, DEFAULT_RADIUS);
            topRightRadius = typedArray.getDimensionPixelSize(R.styleable.CustomCorner_topRightRadiusCorner, DEFAULT_RADIUS);
            bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CustomCorner_bottomLeftRadiusCorner, DEFAULT_RADIUS);
            bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.CustomCorner_bottomRightRadiusCorner, DEFAULT_RADIUS);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CustomCorner_strokeWidth,0);
            strokeColor= typedArray.getColor(R.styleable.CustomCorner_strokeColor,Color.TRANSPARENT);
            typedArray.recycle();

            radius = (radius > 0) ? radius : DEFAULT_RADIUS;
            topLeftRadius = (topLeftRadius > 0) ? topLeftRadius : radius;
            topRightRadius = (topRightRadius > 0) ? topRightRadius : radius;
            bottomLeftRadius = (bottomLeftRadius > 0) ? bottomLeftRadius : radius;
            bottomRightRadius = (bottomRightRadius > 0) ? bottomRightRadius : radius;
        }

        strokePath=new Path();
        arcRect = new RectF();


        paint = new Paint();
        paint.setAntiAlias(true);
    }


    /**
     * Builds the whole rounded outline in the shared strokePath. It starts at (topLeft, 0), and
     * each arcTo sweeps -90 degrees, so the path runs counter-clockwise on screen: down the left
     * side, along the bottom, up the right side, then closes along the top. A corner with radius 0
     * skips its arc, so the straight edges meet at a square corner. The corner-wedge methods also
     * reset this same Path.
     */
    private Path getStrokePath(){
        strokePath.reset();
        strokePath.moveTo(topLeftRadius, 0);
        if (topLeftRadius > 0) {
            arcRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            strokePath.arcTo(arcRect, -90, -90);
        }
        strokePath.lineTo(0, viewHeight - bottomLeftRadius);
        if (bottomLeftRadius > 0) {
            arcRect.set(0, viewHeight - bottomLeftRadius * 2, bottomLeftRadius * 2, viewHeight);
            strokePath.arcTo(arcRect, 180, -90);
        }
        strokePath.lineTo(viewWidth - bottomRightRadius, viewHeight);
        if (bottomRightRadius > 0) {
            arcRect.set(viewWidth - bottomRightRadius * 2, viewHeight - bottomRightRadius * 2, viewWidth, viewHeight);
            strokePath.arcTo(arcRect, 90, -90);
        }
        strokePath.lineTo(viewWidth, topRightRadius);
        if (topRightRadius > 0) {
            arcRect.set(viewWidth - topRightRadius * 2, 0, viewWidth, topRightRadius * 2);
            strokePath.arcTo(arcRect, 0, -90);
        }
        strokePath.close();
        return strokePath;
    }

    /**
     * 开启圆角
     */
    public void beginCornerLayer(Canvas canvas) {
        // Skipped when no corner is rounded. endCornerLayer restores by the saved count, so save
        // and restore stay paired even if the radii change between the two calls.
        if (topLeftRadius == 0 && topRightRadius == 0 &&
                bottomLeftRadius == 0 && bottomRightRadius == 0) {
            return;
        }
        // The layer covers the whole canvas, and the returned save count is kept so the matching
        // restore returns to exactly this state.
        cornerLayerCount = canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                null, Canvas.ALL_SAVE_FLAG);
    }

    /**
     * 结束圆角
     */
    public void endCornerLayer(Canvas canvas) {
        if (cornerLayerCount < 0) {
            return;
        }
        // The reset clears what drawStroke left on the shared paint. What counts for the wedges is
        // the final FILL style with CLEAR mode: CLEAR zeroes the layer pixels under the filled
        // shape, whatever the paint colour.
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // The wedges are erased inside the layer before it is restored, so only the children's
        // pixels at the corners become transparent. Once restored, CLEAR would erase whatever lies
        // beneath the view.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // Removing the xfermode lets drawStroke use the paint normally. Resetting the count to -1
        // makes a second end call without a begin do nothing.
        paint.setXfermode(null);
        canvas.restoreToCount(cornerLayerCount);
        cornerLayerCount = -1;
    }

    /**
     * Colour and width come in as arguments, and dispatchDraw passes the strokeColor and
     * strokeWidth fields. The stroke is centred on a path that follows the view bounds.
     */
    public void drawStroke(Canvas canvas,int mStrokeColor, int mStrokeWidth){
        // Color.TRANSPARENT is the default when no strokeColor attribute is given, so no outline
        // is drawn then.
        if (mStrokeColor == Color.TRANSPARENT) {// 注意 mStrokeWidth 不能是0
            return;
        }
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mStrokeColor);
        paint.setStrokeWidth(mStrokeWidth);
        canvas.drawPath(getStrokePath(), paint);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The size is refreshed on each pass because the wedge and outline paths are built from
        // viewWidth and viewHeight.
        viewWidth = getWidth();
        viewHeight = getHeight();

        beginCornerLayer(canvas);
        super.dispatchDraw(canvas);
        endCornerLayer(canvas);

        // Drawn after endCornerLayer, so the outline sits above the children and is not erased by
        // the CLEAR pass.
        drawStroke(canvas,strokeColor,strokeWidth);
    }

    /**
     * The wedge runs from (0, r) to the square corner (0, 0) to (r, 0), then arcs back to (0, r).
     * Filling it erases only the area outside the rounded corner.
     */
    public final void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            strokePath.reset();
            strokePath.moveTo(0, topLeftRadius);
            strokePath.lineTo(0, 0);
            strokePath.lineTo(topLeftRadius, 0);
            arcRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            strokePath.arcTo(arcRect, -90, -90);
            strokePath.close();
            canvas.drawPath(strokePath, paint);
        }
    }

    /**
     * The arc starts at 0 degrees, the oval's right point (viewWidth, r), and sweeps -90 degrees
     * to its top point, which closes the wedge.
     */
    public final void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            strokePath.reset();
            strokePath.moveTo(viewWidth - topRightRadius, 0);
            strokePath.lineTo(viewWidth, 0);
            strokePath.lineTo(viewWidth, topRightRadius);
            arcRect.set(viewWidth - topRightRadius * 2, 0, viewWidth, topRightRadius * 2);
            strokePath.arcTo(arcRect, 0, -90);
            strokePath.close();
            canvas.drawPath(strokePath, paint);
        }
    }

    /**
     * The arc starts at 90 degrees, the oval's bottom point, which is the current point (r,
     * viewHeight), and sweeps to 180 degrees, the left point.
     */
    public final void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            strokePath.reset();
            strokePath.moveTo(0, viewHeight - bottomLeftRadius);
            strokePath.lineTo(0, viewHeight);
            strokePath.lineTo(bottomLeftRadius, viewHeight);
            arcRect.set(0, viewHeight - bottomLeftRadius * 2, bottomLeftRadius * 2, viewHeight);
            strokePath.arcTo(arcRect, 90, 90);
            strokePath.close();
            canvas.drawPath(strokePath, paint);
        }
    }

    /**
     * The arc starts at 0 degrees, the right point (viewWidth, viewHeight - r), the current point,
     * and sweeps to 90 degrees, the bottom point.
     */
    public final void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            strokePath.reset();
            strokePath.moveTo(viewWidth - bottomRightRadius, viewHeight);
            strokePath.lineTo(viewWidth, viewHeight);
            strokePath.lineTo(viewWidth, viewHeight - bottomRightRadius);
            arcRect.set(viewWidth - bottomRightRadius * 2, viewHeight - bottomRightRadius * 2, viewWidth, viewHeight);
            strokePath.arcTo(arcRect, 0, 90);
            strokePath.close();
            canvas.drawPath(strokePath, paint);
        }
    }

    /**
     * The values are used as given, with no fallback to a shared radius. Setting all four to 0
     * turns clipping off. postInvalidate schedules a redraw that picks up the new radii.
     */
    public void setCornerRadii(float topLeftRadius, float topRightRadius,
                               float bottomLeftRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        postInvalidate();
    }

}
