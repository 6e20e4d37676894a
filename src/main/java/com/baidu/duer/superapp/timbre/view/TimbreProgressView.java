/*
 * Draws a circular progress ring: a solid track circle with a gradient arc on top whose length
 * follows progress as a percentage. The constructor sets defaults, lets XML attributes override
 * the stroke width and track color, and then builds both paints from those values. onDraw
 * recomputes the geometry from the current width on every pass, and setProgress requests a redraw.
 */
package com.baidu.duer.superapp.timbre.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.duer.superapp.timbre.R;

public class TimbreProgressView extends View {
    public int progress;
    public int viewWidth;
    public int center;
    public float strokeWidth;
    public int roundColor;
    public int[] gradientArray;
    public float[] sweepArray;
    public Paint trackPaint;
    public Paint arcPaint;
    public SweepGradient sweepGradient;

    public BlurMaskFilter blurFilter;

    public TimbreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 10;
        progress = 0;
        viewWidth = 0;
        center = 0;

        // These defaults survive unless the layout supplies the matching attribute, because
        // readAttributes only visits attributes present in the XML.
        roundColor = Color.parseColor("#332673");

        //设置渐变
        sweepArray = new float[]{
                0.125f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f, 1.0f
        };

        // Eight colors pair with the eight sweepArray stops. The list mirrors itself, so the arc
        // shades from pink to blue and back to pink.
        gradientArray = new int[]{
                Color.parseColor("#FB6BC1"),
                Color.parseColor("#A35ADA"),
                Color.parseColor("#6C4FEB"),
                Color.parseColor("#3745FA"),
                Color.parseColor("#3745FA"),
                Color.parseColor("#6C4FEB"),
                Color.parseColor("#A35ADA"),
                Color.parseColor("#FB6BC1")
        };

        // This must run after the defaults are set, because the paints copy strokeWidth and
        // roundColor when they are created and do not follow later changes to those fields.
        initPaints(attrs);
    }

    public final void initPaints(AttributeSet attrs) {
        //先利用这个方法设置了底色
        readAttributes(attrs);
        // 设置画笔  底下那条圆环的画笔
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);//设置画笔的类型  画空心环形
        trackPaint.setStrokeWidth(strokeWidth);//画笔粗细相当切切出来的环形厚度
        trackPaint.setColor(roundColor);
        blurFilter = new BlurMaskFilter(14, BlurMaskFilter.Blur.NORMAL);

        //设置第二个环的画笔，也用空心环表示
        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#FB6BC1"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // 圆角
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TimbreProgress);
        int attrCount = ta.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.TimbreProgress_roundWidth) {
                strokeWidth = ta.getDimension(attr, 4);
            } else if (attr == R.styleable.TimbreProgress_roundColor) {
                roundColor = ta.getColor(attr, Color.BLUE);
            }
        }
        ta.recycle();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        //调用postInvalidate()方法时通过主线程之外的线程使得view重绘
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //canvas设置背景色，默认为透明色
        canvas.drawColor(Color.TRANSPARENT);
        viewWidth = getWidth();
        // Only the width is used for both axes, so the ring assumes a square view. For example,
        // width 200 with stroke 10 gives center 100 and a track radius of 90.
        center = viewWidth / 2;

        canvas.drawCircle(center, center, viewWidth / 2 - strokeWidth, trackPaint);
        // Inset by the stroke on each side, this box is 180 wide for width 200, so the arc has the
        // same radius 90 as the track and lies on it.
        RectF rectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewWidth - strokeWidth);

        // 设置圆点处的color
        canvas.rotate(-45, center, center);

        // Integer math with no clamping: progress 25 gives 90 degrees and 33 gives 118, while 100
        // or more gives a full circle.
        int sweepAngle = progress * 360 / 100;
        sweepGradient = new SweepGradient(center, center, gradientArray, sweepArray);
        arcPaint.setShader(sweepGradient);
        canvas.drawArc(rectF, -45, sweepAngle, false, arcPaint);
    }
}
