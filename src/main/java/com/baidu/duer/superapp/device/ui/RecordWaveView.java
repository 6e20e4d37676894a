package com.baidu.duer.superapp.device.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The live waveform of a recording: each amplitude added is drawn as a vertical bar centred on the
 * middle line, the newest at the right; older bars scroll off to the left. reset clears it.
 */
public class RecordWaveView extends View {
    private static final float BAR_WIDTH_DP = 2f;
    private static final float BAR_GAP_DP = 2f;

    private final List<Short> mAmplitudes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private final float mBarGap;

    public RecordWaveView(Context context) {
        this(context, null);
    }

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBarWidth = BAR_WIDTH_DP * density;
        mBarGap = BAR_GAP_DP * density;
        mPaint.setColor(0xFF2F7BF5);
        mPaint.setStrokeWidth(mBarWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void reset() {
        mAmplitudes.clear();
        invalidate();
    }

    public void addAmplitude(short amplitude) {
        mAmplitudes.add(amplitude);
        // Keep only as many bars as fit the width (all of them until the view is measured).
        int max = getWidth() > 0 ? (int) (getWidth() / (mBarWidth + mBarGap)) + 1 : Integer.MAX_VALUE;
        while (mAmplitudes.size() > max) {
            mAmplitudes.remove(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() - mBarWidth / 2f;
        for (int i = mAmplitudes.size() - 1; i >= 0 && x >= 0; i--) {
            float level = Math.abs((float) mAmplitudes.get(i)) / Short.MAX_VALUE;
            float half = Math.max(mBarWidth / 2f, level * centerY);
            canvas.drawLine(x, centerY - half, x, centerY + half, mPaint);
            x -= mBarWidth + mBarGap;
        }
    }
}
