/*
 * Fades the text to 30% opacity on touch-down and animates it back to full over 100 ms on up, on
 * cancel, or from a runnable 500 ms after the latest down or move. It reacts only once a non-null
 * click listener is set and while the view is enabled. The UP and CANCEL paths check and clear
 * mTouchDown before fading. The timer runnable does not read that flag.
 */
package com.valvirex.vulture.view.alphaview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AlphaTextView extends AppCompatTextView {

    private ObjectAnimator mAnimatorOut;

    private boolean mIsClick = false;

    private boolean mTouchDown = false;

    /**
     * Starts the fade 500 ms after the last DOWN or MOVE. It neither reads nor clears mTouchDown.
     */
    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {

            mAnimatorOut.start();

        }
    };


    public AlphaTextView(Context context) {
        super(context);
        // Each of the two constructors builds the 0.3-to-1, 100 ms animator itself.
        mAnimatorOut = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        mAnimatorOut.setDuration( 100 );
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimatorOut = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        mAnimatorOut.setDuration( 100 );

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {

        // A non-null listener turns the press effect on, and null turns it off.
        if ( l != null )
        {
            mIsClick = true;
        }
        else
        {
            mIsClick = false;
        }

        super.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if ( mIsClick && isEnabled() )
        {
            switch (event.getAction() ) {

                case MotionEvent.ACTION_DOWN:
                    mTouchDown = true;
                    removeCallbacks(mRunable);
                    // Replaces any earlier timer so only one restore is pending.
                    postDelayed(mRunable, 500);
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    removeCallbacks(mRunable);
                    // Each move restarts the 500 ms countdown from that event.
                    postDelayed(mRunable, 500);
                    break;
                case MotionEvent.ACTION_UP:
                    // UP fades only for a press still marked down, and first drops the pending
                    // timer.
                    if ( mTouchDown ) {
                        mTouchDown = false;
                        removeCallbacks(mRunable);
                        mAnimatorOut.start();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL restores the alpha like UP does.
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
            // With the effect off, any pending timer is dropped.
            removeCallbacks(mRunable);
        }

        // The base class still sees every event, so clicks and text selection work as before.
        return super.onTouchEvent(event);

    }
}
