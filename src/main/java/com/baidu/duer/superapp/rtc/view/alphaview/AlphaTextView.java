/*
 * Shows a pressed state on a text view by setting alpha to 0.3 on DOWN and animating it back to 1
 * over 100 ms on UP or CANCEL, but only when a click listener is set and the view is enabled.
 * setOnClickListener keeps the listener flag that onTouchEvent checks. A runnable posted 500 ms
 * after the latest DOWN or MOVE also starts the fade if the finger stays down. All events are
 * still passed to AppCompatTextView.
 */
package com.baidu.duer.superapp.rtc.view.alphaview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持点击态的Alpha组件
 */
public class AlphaTextView extends AppCompatTextView {
    /**
     * Alpha animator from 0.3 to 1 over 100 ms; both constructors build it inline.
     */
    public ObjectAnimator animator;
    public boolean hasClickListener = false;
    /**
     * Fallback fade; it starts the animator whether or not pressed is set and leaves the flag
     * unchanged.
     */
    public Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            animator.start();
        }
    };
    /**
     * Set on DOWN and cleared on UP or CANCEL; those two cases return early while it is false.
     */
    public boolean pressed = false;

    public AlphaTextView(Context context) {
        super(context);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        animator.setDuration(100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasClickListener && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    // Removing first keeps a single fallback queued, so a repeated DOWN restarts
                    // the 500 ms window.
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
                    // Each move delays the fallback by another 500 ms, so the text stays dim while
                    // the finger moves.
                    removeCallbacks(fadeRunnable);
                    postDelayed(fadeRunnable, 500);
                    break;
                default:
                    break;
            }
        } else {
            // With no listener or a disabled view no dimming happens, and a fade queued by an
            // earlier touch is dropped.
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

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        animator.setDuration(100);
    }
}
