/*
 * Dims a RelativeLayout to alpha 0.3 while it is pressed and fades it back to 1 over 100 ms, but
 * only when a click listener is set and the view is enabled. setOnClickListener stores whether a
 * listener exists, and onTouchEvent uses that flag to decide whether to handle the touch. DOWN
 * dims at once and arms a 500 ms fallback. MOVE re-arms it, and UP or CANCEL cancel it and fade at
 * once. The pressed flag makes the UP, CANCEL and fallback paths fade only once per press. The
 * superclass still receives every event.
 */
package com.baidu.duer.superapp.rtc.view.alphaview;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 支持点击态的Alpha组件
 */
public class AlphaRelativeLayout extends RelativeLayout {
    /**
     * Fades alpha from 0.3 to 1 over 100 ms; each of the four constructors creates it through
     * initAnimator.
     */
    public ObjectAnimator animator;
    public boolean hasClickListener = false;
    /**
     * Fades back if no UP or CANCEL comes within 500 ms of the last DOWN or MOVE. It clears
     * pressed when it starts the fade, so a later UP or CANCEL does not play it again.
     */
    public Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressed) {
                pressed = false;
                animator.start();
            }
        }
    };
    /**
     * Set on DOWN; UP and CANCEL fade only while it is still set, and clear it.
     */
    public boolean pressed = false;

    public AlphaRelativeLayout(Context context) {
        super(context);
        initAnimator(context, null);
    }

    public final void initAnimator(Context context, AttributeSet attrs) {
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        animator.setDuration(100);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasClickListener && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    // Removing before posting leaves at most one fallback queued, so repeated
                    // DOWNs restart the 500 ms window.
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
                    // Every move restarts the 500 ms countdown, so the view stays dim while the
                    // finger keeps moving.
                    removeCallbacks(fadeRunnable);
                    postDelayed(fadeRunnable, 500);
                    break;
                default:
                    break;
            }
        } else {
            // Nothing is dimmed without a listener or when disabled, and a fallback queued by an
            // earlier touch is removed.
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

    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator(context, attrs);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator(context, attrs);
    }
    /**
     * The four-argument RelativeLayout constructor exists only from API 21, which the annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimator(context, attrs);
    }
}
