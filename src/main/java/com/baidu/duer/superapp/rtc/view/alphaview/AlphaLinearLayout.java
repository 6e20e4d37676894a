/*
 * Dims a LinearLayout to alpha 0.3 while it is pressed and fades it back to 1, but only when a
 * click listener is set and the view is enabled. setOnClickListener keeps the listener flag that
 * onTouchEvent checks. DOWN dims at once and schedules a 500 ms fallback fade. MOVE pushes that
 * fallback back, and UP or CANCEL cancel it and fade immediately. The pressed flag ties these
 * paths together, so each press fades back once. Every event still goes to the superclass for
 * click handling.
 */
package com.baidu.duer.superapp.rtc.view.alphaview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import logging.Logger2;

/**
 * 支持点击态的Alpha组件
 */
public class AlphaLinearLayout extends LinearLayout {
    /**
     * Fades alpha from 0.3 to 1 over 100 ms; each constructor creates it through initAnimator.
     */
    public ObjectAnimator animator;
    public boolean hasClickListener = false;
    /**
     * Set on DOWN and cleared by whichever of UP, CANCEL or the fallback fade comes first.
     */
    public boolean pressed = false;
    /**
     * Runs if no UP or CANCEL arrives within 500 ms of the last DOWN or MOVE. Clearing pressed
     * here makes a later UP or CANCEL skip its own fade.
     */
    public Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressed) {
                animator.start();
                pressed = false;
            }
        }
    };

    public AlphaLinearLayout(Context context) {
        super(context);
        initAnimator();
    }

    public final void initAnimator() {
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        animator.setDuration(100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs the raw action code of every touch, before the listener and enabled checks.
        Logger2.debug("onTouchEvent " + event.getAction());
        if (hasClickListener && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    // Clears any pending fade first, so a new DOWN restarts the 500 ms window.
                    removeCallbacks(fadeRunnable);
                    postDelayed(fadeRunnable, 500);
                    // DOWN的时候立刻设置Alpha，点击态不能等
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (!pressed) {
                        break;
                    }
                    removeCallbacks(fadeRunnable);
                    pressed = false;
                    animator.start();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!pressed) {
                        break;
                    }
                    pressed = false;
                    removeCallbacks(fadeRunnable);
                    animator.start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move resets the 500 ms timer, so the layout stays dim while the finger
                    // keeps moving.
                    removeCallbacks(fadeRunnable);
                    postDelayed(fadeRunnable, 500);
                    break;
                default:
                    break;
            }
        } else {
            // When no listener is set or the view is disabled, no dimming happens, and a queued
            // fade from an earlier touch is removed.
            removeCallbacks(fadeRunnable);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (l == null) {
            hasClickListener = false;
        } else {
            hasClickListener = true;
        }
        super.setOnClickListener(l);

    }

    public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }
}
