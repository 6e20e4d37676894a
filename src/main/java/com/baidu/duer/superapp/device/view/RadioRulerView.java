package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The FM frequency ruler: ticks every 0.1 between the minimum and the maximum value, a long tick each 1.0, and a
 * pointer at the selected value in the middle. Dragging sideways moves the ruler under the pointer in 0.1 steps and
 * reports each new value to the listener; setSelectedValue moves it without reporting.
 */
public class RadioRulerView extends View {

    /** Told when the user drags the ruler to another value. */
    public interface RulerChangeListener {
        void onValueChanged(RadioRulerView view, float value);
    }

    private static final float STEP = 0.1f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;

    private float minValue = 87.5f;
    private float maxValue = 108.0f;
    private float selectedValue = minValue;
    private float initialValue = Float.NaN;
    private float lastX;
    private float dragRemainder;
    private RulerChangeListener listener;

    public RadioRulerView(Context context) {
        this(context, null);
    }

    public RadioRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(density);
        pointerPaint.setColor(Color.parseColor("#2F7CF6"));
        pointerPaint.setStrokeWidth(2 * density);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        selectedValue = clamp(selectedValue);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        selectedValue = clamp(selectedValue);
        invalidate();
    }

    public float getSelectedValue() {
        return selectedValue;
    }

    /** Moves the ruler to value (kept within the range, on a 0.1 step); the first value set is the reset value. */
    public void setSelectedValue(float value) {
        selectedValue = clamp(value);
        if (Float.isNaN(initialValue)) {
            initialValue = selectedValue;
        }
        invalidate();
    }

    /** Back to the first value set (the minimum if none was). */
    public void reset() {
        selectedValue = Float.isNaN(initialValue) ? minValue : initialValue;
        invalidate();
    }

    public void setOnValueChangeListener(RulerChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        float v = Math.max(minValue, Math.min(maxValue, value));
        return Math.round(v / STEP) * STEP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragRemainder / tickSpacing);
                if (steps != 0) {
                    dragRemainder -= steps * tickSpacing;
                    float value = clamp(selectedValue + steps * STEP);
                    if (value != selectedValue) {
                        selectedValue = value;
                        invalidate();
                        if (listener != null) {
                            listener.onValueChanged(this, selectedValue);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int first = Math.round(minValue / STEP);
        int last = Math.round(maxValue / STEP);
        int selected = Math.round(selectedValue / STEP);
        for (int i = first; i <= last; i++) {
            float x = centerX + (i - selected) * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float length = i % 10 == 0 ? height / 2 : height / 4;
            canvas.drawLine(x, height - length, x, height, tickPaint);
        }
        canvas.drawLine(centerX, 0, centerX, height, pointerPaint);
    }
}
