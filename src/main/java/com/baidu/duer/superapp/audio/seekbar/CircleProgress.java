/*
 * Draws a ring-shaped progress arc filled with a sweep gradient. The arc starts at 12 o'clock and
 * runs clockwise. onMeasure sizes the circle to the view. setProgress turns a 0–100 value into
 * degrees and asks for a redraw, using whichever redraw call fits the calling thread. onDraw
 * paints a gradient pie wedge in an offscreen layer, then erases a smaller wedge with the same
 * angles, so only a band circleWidth pixels thick remains.
 */
package com.baidu.duer.superapp.audio.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.R;

public class CircleProgress extends View {

    /**
     * Given in sp and converted to pixels for the current display when the circle_width attribute
     * is absent.
     */
    public static final int DEFAULT_WIDTH = 4;
    public static final String DEFAULT_START_COLOR = "#424DDD";
    public static final String DEFAULT_END_COLOR = "#4A95ED";

    public final int circleWidth;
    public final int startColor;
    public final int endColor;

    /**
     * Degrees swept clockwise from 12 o'clock; setProgress keeps it as progress * 360 / 100.
     */
    public int sweepAngle = 0;
    public int viewHeight;
    public int viewWidth;

    public Paint paint;

    public int[] gradientColors = new int[2];
    public int radius;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0);
        circleWidth = array.getDimensionPixelSize(R.styleable.CircleProgress_circle_width,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_WIDTH,
                getResources().getDisplayMetrics()));
        startColor = array.getColor(R.styleable.CircleProgress_startColor, Color.parseColor(DEFAULT_START_COLOR));
        endColor = array.getColor(R.styleable.CircleProgress_endColor, Color.parseColor(DEFAULT_END_COLOR));
        array.recycle();
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The start color is repeated at the end, so the sweep returns to it at 360° and leaves no
        // visible seam. With null positions the three colors are spread evenly: start at 0°, end
        // at 180°, start again at 360°.
        gradientColors = new int[] {startColor, endColor, startColor};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a 200×160 view gives radius 80; with circleWidth 12 the inner radius is 68,
        // and the visible band is 12 px wide.
        int minRadius = radius - circleWidth;
        // The offscreen layer keeps SRC_OUT from clearing anything already drawn under the view;
        // it only affects the gradient wedge drawn in this layer.
        int index = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);

        // 画渐变部分的圆，需要渐变效果的单独一层
        RectF rectF = new RectF(viewWidth / 2 - radius, viewHeight / 2 - radius, viewWidth / 2 + radius,
            viewHeight / 2 + radius);
        SweepGradient gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, gradientColors, null);
        paint.setShader(gradient);
        // -90° is 12 o'clock. With useCenter true the shape is a filled pie wedge rather than a
        // stroke.
        canvas.drawArc(rectF, -90, sweepAngle, true, paint);

        // 类似制作一个圆环的遮罩层，属于目标层
        paint.reset();
        // SRC_OUT leaves transparency wherever the inner wedge falls on the opaque gradient, which
        // hollows the wedge into a ring segment.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF rectF2 = new RectF(viewWidth / 2 - minRadius, viewHeight / 2 - minRadius, viewWidth / 2 + minRadius,
            viewHeight / 2 + minRadius);
        canvas.drawArc(rectF2, -90, sweepAngle, true, paint);
        paint.setXfermode(null);
        // Composites the layer back onto the canvas; the xfermode was cleared first so the paint
        // is plain for the next draw.
        canvas.restoreToCount(index);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Half the shorter side, so the circle fits centered; for example, 200×160 gives 80.
        radius = viewWidth > viewHeight ? (viewHeight / 2) : (viewWidth / 2);
    }

    public void setProgress(int progress) {
        // Uses integer math and does no clamping. For example, 25 gives 90, 33 gives 118 (118.8
        // truncated), and 150 gives 540.
        sweepAngle = progress * 360 / 100;
        setSweepAngle(sweepAngle);
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // invalidate may only be called on the main thread; from any other thread postInvalidate
        // queues the redraw instead.
        if (mainLooper == looper) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
