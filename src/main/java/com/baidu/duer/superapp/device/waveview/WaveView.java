/*
 * Draws a scrolling bar waveform. Each addValue appends a sample and triggers a redraw. onDraw
 * draws the newest samples as vertically centered lines, spaced lineSpace + lineWidth apart and
 * ending at the right edge. Bar heights are scaled against the largest sample seen so far, so that
 * sample fills the full height. Color, width and spacing come from the WaveView XML attributes.
 */
package com.baidu.duer.superapp.device.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    public List<Integer> values;
    public int lineColor = Color.GREEN;
    public int lineWidth = 10;
    public int lineSpace = 30;
    public Paint paint;
    /**
     * Computed on the first draw from the width and never recomputed, so a later resize keeps the
     * old count.
     */
    public int lineCount;
    public int maxValue = 100;
    /**
     * Stays 0 until a value above 1 arrives, so until then every bar has zero height.
     */
    public float scale = 0;
    public int maxData = 1;
    public boolean isReverse;

    public WaveView(Context context) {
        super(context);
        init(null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        lineColor = arr.getColor(R.styleable.WaveView_wvLineColor, Color.GREEN);
        lineWidth = arr.getDimensionPixelSize(R.styleable.WaveView_wvLineWidth, 10);
        lineSpace = arr.getDimensionPixelSize(R.styleable.WaveView_wvLineSpace, 30);
        arr.recycle();

        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);

    }

    /**
     * Example: adding 50 sets maxData to 50 and scale to 2.0, so a later 25 is drawn at half the
     * height. The list keeps every sample; onDraw reads only the tail.
     */
    public void addValue(int value) {
        if (value > maxData) {
            maxData = value;
            scale = ((float) maxValue) / maxData;
        }
        if (values == null) {
            values = new ArrayList<>();
        }
        values.add(value);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lineCount == 0) {
            // Example: width 400, lineSpace 30 and lineWidth 10 give 400 / 40 = 10 bars.
            lineCount = getWidth() / (lineSpace + lineWidth);
        }
        if (values != null) {
            int start = 0;
            int startX = getWidth();

            if (!isReverse){
                // Only the newest lineCount samples are drawn.
                if (values.size() > lineCount) {
                    start = values.size() - lineCount;
                }
            } else {
                if (values.size() > lineCount) {
                    start = values.size() - lineCount;
                } else {
                    start = 0;
                }
                startX = getWidth();

                if (start < 0){
                    start = 0;
                    startX = getWidth();
                } else if (start >= values.size()){
                    start = values.size() - 1;
                    startX = 0;
                }
            }


            for (int i = start; i < values.size(); i++) {
                int v = (int) (values.get(i) * scale / maxValue * getHeight());

                // The newest sample sits one step in from the right edge and each older one a
                // further step left. Example: width 400, space 30 and width 10 put the newest bar
                // at 400 - 40 + 5 = 365.
                int x = (startX - (values.size() - i) * (lineSpace + lineWidth)) + lineWidth / 2;
                // Centers the bar: with height 200 and v = 100, it runs from y = 50 to y = 150.
                int y1 = (getHeight() - v) / 2;
                int y2 = (getHeight() - v) / 2 + v;
                canvas.drawLine(x, y1, x, y2, paint);
            }
        }
    }
}
