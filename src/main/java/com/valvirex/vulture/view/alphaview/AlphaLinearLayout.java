/*
 * Gives a LinearLayout a press effect: opacity drops to 0.3 on touch-down and animates back to 1
 * over 100 ms on up, cancel, or after 500 ms with no further down or move. setOnClickListener
 * turns the effect on only for a non-null listener, and onTouchEvent applies it only while the
 * layout is also enabled. The touch handler and a delayed runnable share mTouchDown, so whichever
 * of them runs first starts the fade and the other skips it. Every action code is logged before it
 * is handled.
 */
package com.valvirex.vulture.view.alphaview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.log.LoggerFactoryXY;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.logging.Logger;

public class AlphaLinearLayout extends LinearLayout {

    private ObjectAnimator mAnimatorOut;
    /**
     * Logs each touch action code in onTouchEvent.
     */
    private Logger LOGGER = LoggerFactoryXY.getLogger("AlphaLinearLayout");
    private boolean mIsClick = false;

    private boolean mTouchDown = false;

    /**
     * The timeout path. It fades back only if the press is still marked down, then clears the
     * mark.
     */
    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {

            if (mTouchDown) {
                mAnimatorOut.start();
                mTouchDown = false;
            }
        }
    };

    public AlphaLinearLayout(Context context) {
        super(context);

        init();
    }

    public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init()
    {

        // Animates the layout's own alpha from the pressed value 0.3 back to 1.
        mAnimatorOut = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        mAnimatorOut.setDuration( 100 );

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {

        // Without a listener the layout shows no press feedback.
        if (l == null) {
            mIsClick = false;
        } else {
            mIsClick = true;
        }

        super.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        LOGGER.info("onTouchEvent " + event.getAction() );
        // Both conditions are needed, so a disabled or non-clickable layout keeps its alpha.
        if (mIsClick && isEnabled()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mTouchDown = true;
                    removeCallbacks(mRunable);
                    // Any earlier timer is removed first, so only one restore is pending at a
                    // time.
                    postDelayed(mRunable, 500);
                    setAlpha(0.3f);
                    break;

                case MotionEvent.ACTION_MOVE:

                    removeCallbacks(mRunable);
                    // Each move pushes the timeout 500 ms past the latest event.
                    postDelayed(mRunable, 500);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // On cancel the pending timer is removed before the fade, so the fade runs
                    // once.
                    if (mTouchDown) {
                        removeCallbacks(mRunable);
                        mTouchDown = false;
                        mAnimatorOut.start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Same as cancel. The guard skips the fade if the timeout already restored the
                    // layout.
                    if (mTouchDown) {
                        mTouchDown = false;
                        removeCallbacks(mRunable);
                        mAnimatorOut.start();
                    }
                    break;

                default:
                    break;
            }
        } else {
            removeCallbacks(mRunable);
        }

        // The base result is returned unchanged, so click handling is not affected.
        return super.onTouchEvent(event);
    }

}
