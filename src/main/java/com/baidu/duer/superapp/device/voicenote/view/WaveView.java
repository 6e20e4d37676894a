/*
 * Draws a scrolling bar waveform. Callers push amplitude values with addValue, which keeps them
 * all and rescales against the largest value seen so far. onDraw then paints only as many of the
 * newest values as fit across the width. Each bar is a vertical line centred on the view's
 * midline, with the newest at the right edge and older ones stepping left.
 */
package com.baidu.duer.superapp.device.voicenote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    /**
     * Every value ever added, in arrival order; stays null until the first addValue, and onDraw
     * draws nothing while it is null.
     */
    private List<Integer> values;
    /**
     * 右边对齐
     */
    private boolean alignRight;
    private int lineColor;
    private int lineWidth;
    private int lineSpace;
    private int maxLevel;
    /**
     * Equals maxLevel / peakValue, so that value * scale / maxLevel reduces to value / peakValue;
     * it stays 0, flattening every bar, until a value above 1 arrives.
     */
    private float scale;
    private Paint paint;
    private int peakValue;
    /**
     * 0 means not yet computed; onDraw fills it from the width on the first draw where at least
     * one bar fits.
     */
    private int barCount;

    /**
     * This constructor skips init and builds its paint from the defaults, so no XML attributes
     * apply.
     */
    public WaveView(Context context) {
        super(context);
        lineColor = 0xff00ff00;
        lineWidth = 10;
        lineSpace = 30;
        maxLevel = 100;
        scale = 0;
        peakValue = 1;
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lineColor = 0xff00ff00;
        lineWidth = 10;
        lineSpace = 30;
        maxLevel = 100;
        scale = 0;
        peakValue = 1;
        init(attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineColor = 0xff00ff00;
        lineWidth = 10;
        lineSpace = 30;
        maxLevel = 100;
        scale = 0;
        peakValue = 1;
        init(attrs);
    }

    /**
     * Attributes the layout leaves unset fall back to the same defaults the constructors assign.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        lineColor = typedArray.getColor(R.styleable.WaveView_wvLineColor, 0xff00ff00);
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_wvLineWidth, 10);
        lineSpace = typedArray.getDimensionPixelSize(R.styleable.WaveView_wvLineSpace, 30);
        typedArray.recycle();
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
    }

    /**
     * 添加数据
     */
    public void addValue(int value) {
        if (value > peakValue) {
            //更新峰值
            peakValue = value;
            // Example: with maxLevel 100 and a new peak of 50, scale becomes 2.0.
            scale = 1.0f * maxLevel / peakValue;
        }
        if (null == values) {
            values = new ArrayList<>();
        }
        values.add(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (barCount == 0) {
            //算出来能放这么多组线
            barCount = getWidth() / (lineSpace + lineWidth);
        }
        int start = 0;
        int x = getWidth();
        if (null == values) {
            return;
        }
        if (!alignRight) {
            if (values.size() > barCount) {
                // Only the newest barCount values are drawn; with 15 values and 10 bars, drawing
                // starts at index 5.
                start = values.size() - barCount;
            }
        } else {//右边对齐
            if (values.size() > barCount) {
                start = values.size() - barCount;
            }
            x = getWidth();
            if (start < 0) {
                x = getWidth();
            } else if (start >= values.size()) {
                x = 0;
                start = values.size() - 1;
            }
        }
        for (int i = start; i < values.size(); i++) {
            // Height is the value's share of the peak: value 25, scale 2, maxLevel 100 and view
            // height 200 give 25 * 2 / 100 * 200 = 100.
            int height = (int) (values.get(i) * scale / maxLevel * getHeight());
            int jumpCount = values.size() - i;
            // jumpCount is 1 for the newest value; with x 400 and the defaults, that bar sits at
            // 400 - 40 + 5 = 365, and each older one sits 40 pixels further left.
            int startX = x - jumpCount * (lineSpace + lineWidth) + lineWidth / 2;
            // Centres the bar vertically: a height of 100 in a 200-pixel view spans from 50 to
            // 150.
            int startY = (getHeight() - height) / 2;
            int endX = startX;
            int endY = (getHeight() - height) / 2 + height;
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}
