/*
 * Dims the image to 30% opacity while a finger is down, then fades it back to full over 100 ms on
 * release, cancel, or after 500 ms with no new down or move event. The effect runs only while a
 * non-null click listener is set and the view is enabled: setOnClickListener records this in
 * mIsClick, and onTouchEvent reads it. mTouchDown is shared by onTouchEvent and the delayed
 * runnable, so only one of them starts the fade for each press. Every event still goes to the base
 * class, so clicks behave as usual.
 */
package com.valvirex.vulture.view.alphaview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AlphaImageView extends AppCompatImageView {

    private ObjectAnimator mAnimatorOut;

    private boolean mIsClick = false;

    private boolean mTouchDown = false;

    /**
     * Runs on the view's thread 500 ms after the last DOWN or MOVE, so a finger held still still
     * gets the image restored.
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

    public AlphaImageView(Context context) {
        super(context);

        init(context, null);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs){

            // Starts from 0.3, the alpha set on DOWN, so the fade picks up exactly where the press
            // left the view.
            mAnimatorOut = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
            mAnimatorOut.setDuration(100);

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {

        // A null listener switches the press effect off.
        if ( l == null )
        {
            mIsClick = false;
        }
        else
        {
            mIsClick = true;
        }

        super.setOnClickListener(l);
    }


    /**
     * True from DOWN until UP, CANCEL or the 500 ms timeout clears it.
     */
    public boolean isTouching()
    {
        return mTouchDown;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if ( mIsClick && isEnabled() )
        {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mTouchDown = true;
                    removeCallbacks(mRunable);
                    // Each MOVE reposts the timer, so the timeout counts from the last event. For
                    // example, moves at 100 ms and 300 ms restore the view at 800 ms.
                    postDelayed(mRunable, 500);
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    removeCallbacks(mRunable);
                    postDelayed(mRunable, 500);
                    break;

                case MotionEvent.ACTION_UP:
                    // Skipped if the timer already ran, so the fade is not started twice.
                    if ( mTouchDown ) {
                        mTouchDown = false;
                        removeCallbacks(mRunable);
                        mAnimatorOut.start();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if ( mTouchDown ) {
                        removeCallbacks(mRunable);
                        mTouchDown = false;
                        mAnimatorOut.start();
                    }
                    break;

                default:
                    break;
            }
        }
        else
        {
            // Drops any pending restore when the effect is off or the view is disabled.
            removeCallbacks(mRunable);
        }

        return super.onTouchEvent(event);
    }
}
