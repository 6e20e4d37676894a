package com.valvirex.vulture.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small "waiting" mark of three balls in a row, each growing and shrinking in turn while animating; a call cell
 * shows it while a participant is being added.
 */
public class Loading3BallView extends View {
    private static final int BALLS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public Loading3BallView(Context context) {
        this(context, null);
    }

    public Loading3BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimate() {
        if (isAnimating()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, BALLS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BALLS;
        float maxRadius = Math.min(slot, getHeight()) / 2f;
        for (int i = 0; i < BALLS; i++) {
            // The ball whose turn it is is full size; the others shrink with their distance from the phase.
            float distance = Math.min(Math.abs(phase - i), BALLS - Math.abs(phase - i));
            float scale = Math.max(0.4f, 1f - distance * 0.3f);
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, maxRadius * scale, paint);
        }
    }
}
