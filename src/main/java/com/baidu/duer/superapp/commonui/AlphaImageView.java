/*
 * An ImageView that dims itself while pressed: when a non-null click listener is set and the view
 * is enabled, a touch down sets alpha to 0.3 and later touch events bring it back to full opacity
 * through a short ObjectAnimator. The pressed flag is shared between onTouchEvent and the delayed
 * pendingAnimation runnable, so whichever restores the alpha first clears it and the other then
 * does nothing.
 */
package com.baidu.duer.superapp.commonui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class AlphaImageView extends ImageView {
    public boolean hasClickListener = false;

    public boolean pressed = false;
    public ObjectAnimator animator;


    public AlphaImageView(Context context) {
        super(context);
        init(context, null);
    }


    public final void init(Context context, AttributeSet attrs) {
        // Fades alpha from 0.3 back to 1 over 100 ms; setTouchAlpha replaces it with an animator
        // starting at another value.
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        animator.setDuration(100);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Fallback restore if no up or cancel arrives within 500 ms of the last down or move; it only
     * animates while pressed is still set.
     */
    public Runnable pendingAnimation = new Runnable() {
        @Override
        public void run() {
            if (pressed) {
                animator.start();
                pressed = false;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a listener, or when disabled, no dimming happens; any scheduled restore is
        // cancelled and the event goes straight to ImageView.
        if (!hasClickListener || !isEnabled()) {
             removeCallbacks(pendingAnimation);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                  removeCallbacks(pendingAnimation);
                  postDelayed(pendingAnimation, 500);
                  setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (pressed) {
                        removeCallbacks(pendingAnimation);
                        pressed = false;
                        animator.start();
                    }
                    break;
                // Each move pushes the fallback restore another 500 ms out, so a finger that keeps
                // moving keeps the view dimmed.
                case MotionEvent.ACTION_MOVE:{
                    removeCallbacks(pendingAnimation);
                    postDelayed(pendingAnimation, 500);
                    break;
                }

                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        pressed = false;
                        removeCallbacks(pendingAnimation);
                        animator.start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (l == null) {
            hasClickListener = false;
        } else {
            hasClickListener = true;
        }
        super.setOnClickListener(l);
    }


    public void setTouchAlpha(float alpha) {
        animator= ObjectAnimator.ofFloat(this, "alpha", alpha, 1f);
        animator.setDuration(100);
    }
    public boolean isPressing() {
        return pressed;
    }
}
